/*
 * Keeps one BLE link to one device and exchanges TTLV-encoded commands with it over
 * dataCharacterUuid. establishConnect resets the codec and then connects. After that it runs MTU
 * negotiation alongside service discovery and notification setup, all within 8 seconds.
 * Request-style sends put a Task into pendingTasks, keyed by packet id, and start a main-thread
 * timeout. Notification chunks go to decodeTools, and its ReceiveCallback either completes the
 * matching Task or forwards frames that have no match to ConnectionHolder. Callback-based BLE
 * operations become suspend functions through suspendCancellableCoroutine, with isActive checks so
 * that late callbacks are only logged.
 */
package com.galrenex.app.blesdk.v2.impl

import com.galrenex.app.blesdk.ble.FindCharacter
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDisposable
import com.galrenex.basic.common.entity.QuecError
import com.galrenex.basic.common.entity.QuecException
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.entity.QuecSimpleCallBack
import com.galrenex.basic.common.utils.HexUtils
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.basic.common.utils.ttlv.DecodeTools
import com.galrenex.basic.common.utils.ttlv.TtlvEncoder
import com.galrenex.basic.common.utils.ttlv.model.EncodeResult
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvTransparentModel
import com.galrenex.basic.common.utils.ttlv.model.TTLVData
import device.command.DeviceCommander
import config.BleConfig
import app.ble.connection.BleConnectionManager
import app.ble.connection.ConnectStateCallback
import app.ble.connection.MtuCallback
import app.ble.connection.NotifyListener
import app.ble.connection.NotificationSetupCallback
import app.ble.connection.CharacteristicDiscoveryCallback
import app.ble.connection.NotifyCallback
import decode.OnReceiveCallback
import encrypt.EncryptKeyInfo
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import app.log.Logger
import app.ble.TtlvUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * Implements DeviceCommander for one device, identified by deviceId, and writes every frame to the
 * characteristic named by dataCharacterUuid.
 */
internal class QuecBleClient(
    private var deviceId: String,
    private var dataCharacterUuid: String,
    private var pk: String,
    private var dk: String
) :
    DeviceCommander {
    /**
     * Shared by all send paths, so its key and IV apply to every encoded frame. establishConnect
     * clears it, and so does setEncryptInfo when given an empty key or IV.
     */
    private val encoder = TtlvEncoder()
    /**
     * Set to true by a successful connect and by both MTU callbacks. The ConnectionHolder listener
     * registered in establishConnect may set it to either value.
     */
    private var connected: Boolean = false
    private var encryptReady: Boolean = false
    /**
     * True once the device has accepted a heartbeat request. restoreHearthBeatStatus reads it to
     * decide whether to send the request again.
     */
    private var heartbeatOn = false
    /**
     * Holds the most recently requested heartbeat state. It is written before the request goes out
     * and checked again when the reply arrives.
     */
    private var heartbeatRunning = false
    private val decodeTools = DecodeTools()
    /**
     * Written and removed from BLE callbacks, from the main-thread timeout and from the receive
     * path. Whichever path removes a Task first handles it, so each request gets one answer.
     */
    private val pendingTasks = ConcurrentHashMap<Int, Task>()
    /**
     * Hex form of this instance's identity hash, so that log lines from two clients for the same
     * dk can be told apart.
     */
    private val clientId = Integer.toHexString(System.identityHashCode(this))
    /**
     * When false, every encoded send path refuses to write. Callback APIs report code -1 and
     * suspend APIs throw QuecError.
     */
    private var enabled: Boolean = true
    /**
     * Handle to the ConnectionHolder listener added in establishConnect. It is removed on
     * reconnect and on disconnect so that only one listener stays registered.
     */
    private var connectDisposable: QuecDisposable? = null
    private var pendingText = ""

    /**
     * Prefixes each message with clientId and dk. logDevice below prefixes with dk only.
     */
    private fun logDebug(msg: String) {
        Logger.d(TAG, "[$clientId][$dk] $msg")
    }

    private fun logDevice(msg: String) {
        Logger.d(TAG, "[$dk] $msg")
    }

    /**
     * Logs the optional message as a warning, then logs the throwable as an error.
     */
    private fun logFailure(t: Throwable, msg: String? = null) {
        msg?.let { Logger.w(TAG, it) }
        Logger.e(TAG, t)
    }

    /**
     * Registers the state callback before connecting, so transitions reported while the connect is
     * in progress already reach onConnectionChanged. State strings other than CONNECTED and
     * DISCONNECTED are ignored.
     */
    private suspend fun connectDevice() {
        BleConnectionManager.getInstance().setStateCallback(deviceId) {
            logDebug("ble connect state change: $it")
            when (it) {
                "CONNECTED" -> onConnectionChanged(true)
                "DISCONNECTED" -> onConnectionChanged(false)
            }
        }
        // Suspends until the manager reports success or failure. A failure is rethrown here and
        // ends establishConnect.
        suspendCancellableCoroutine<Unit> { cont ->
            BleConnectionManager.getInstance().connectDevice(
                deviceId,
                deviceId, object : ConnectStateCallback {
                    override fun onSuccess(channelId: String?, mac: String?) {
                        logDebug("onConnect")
                        connected = true
                        // The isActive check stops a late or repeated callback from resuming a
                        // continuation that was already resumed or cancelled, for example by the
                        // 8-second withTimeout.
                        if (cont.isActive) {
                            cont.resume(Unit)
                        } else {
                            logDebug("connectDevice: not active")
                        }
                    }

                    override fun onFailure(channelId: String?, mac: String?, t: Throwable) {
                        if (cont.isActive) {
                            cont.resumeWithException(t)
                        } else {
                            logDebug("connectDevice fail: $t")
                        }
                    }

                })
        }
    }

    /**
     * Publishes the state to ConnectionHolder under this pk and dk. A disconnect also stops the
     * heartbeat for that pair.
     */
    private fun onConnectionChanged(isConnected: Boolean) {
        ConnectionHolder.setConnected(pk, dk, isConnected)
        if (!isConnected) {
            HeartBeatManager.stopHeartBeat(pk, dk)
        }
    }

    /**
     * Resumes on the first characteristic whose uppercased uuid contains 9C40. Other
     * characteristics are only logged, and if none matches and no error comes, this never resumes
     * by itself.
     */
    private suspend fun findService() {
        logDebug("find service, deviceId: $deviceId")
        suspendCancellableCoroutine<Unit> { cont ->
            BleConnectionManager.getInstance()
                .discoverServices(deviceId, object : CharacteristicDiscoveryCallback {
                    override fun onCharacterFound(serverUUID: String?, findCharacter: FindCharacter?) {
                        logDebug("find service: $serverUUID findCharacter:$findCharacter")
                        // done once the data characteristic (9C40) shows up
                        if (findCharacter?.uuid?.uppercase()?.contains("9C40") == true) {
                            // Matches that arrive after the first one find the continuation
                            // inactive and are dropped.
                            if (cont.isActive) {
                                cont.resume(Unit)
                            }
                        }
                    }

                    override fun onError(t: Throwable) {
                        logDebug("find service fail: $t")
                        if (cont.isActive) {
                            cont.resumeWithException(t)
                        } else {
                            logDebug("find service: not active")
                        }
                    }

                })
        }
    }

    /**
     * Success and error both resume normally, so MTU negotiation can delay the connection but
     * never fail it. When BleConfig.mtuEnabled is false it resumes at once without a request.
     */
    private suspend fun setMtu() {
        suspendCancellableCoroutine<Unit> { cont ->
            if (BleConfig.mtuEnabled) {
                val mtu = BleConfig.mtuSize
                logDebug("set mtu: $mtu")
                BleConnectionManager.getInstance()
                    .setMtu(deviceId, mtu, object : MtuCallback {
                        override fun onMtuChanged(mtuValue: Int) {
                            logDebug("set mtu success: $mtuValue")
                            // Marks the link as usable once the MTU exchange has finished.
                            this@QuecBleClient.connected = true
                            if (cont.isActive) {
                                cont.resume(Unit)
                            } else {
                                logDebug("setNotify: not active")
                            }
                        }

                        override fun onError(t: Throwable) {
                            // a failed MTU request does not stop the connection
                            this@QuecBleClient.connected = true
                            if (cont.isActive) {
                                cont.resume(Unit)
                            }
                            Logger.w(TAG, "set mtu fail: $t")
                        }

                    })
            } else {
                if (cont.isActive) {
                    cont.resume(Unit)
                } else {
                    logDebug("setNotify: not active")
                }
            }
        }
    }

    /**
     * The NotifyListener receives every incoming chunk for this connection. Decode errors are
     * caught and logged so that one bad packet does not break later notifications.
     */
    private suspend fun setNotify() {
        logDebug("set notify, deviceId: $deviceId")
        // Only the setup result resumes this call. The NotifyListener passed beside it keeps
        // receiving data after setNotify returns.
        suspendCancellableCoroutine<Unit> { cont ->
            BleConnectionManager.getInstance()
                .setNotify(deviceId, deviceId, dataCharacterUuid, object : NotificationSetupCallback {
                    override fun onSuccess() {
                        logDebug("set notify success")
                        if (cont.isActive) {
                            cont.resume(Unit)
                        } else {
                            logDebug("setNotify: not active")
                        }
                    }

                    // A setup error is rethrown, which fails the notify job and therefore
                    // establishConnect.
                    override fun onError(t: Throwable) {
                        logDebug("set notify fail: $t")
                        if (cont.isActive) {
                            cont.resumeWithException(t)
                        }
                    }

                }, object : NotifyListener {
                    override fun onData(channelId: String?, value: ByteArray?) {
                        logDebug("receiveData hex: ${HexUtils.bytesToHexString(value)}")
                        try {
                            // A new ReceiveCallback is made for each chunk. It holds only a
                            // reference to this client, so decoded replies reach the same
                            // pendingTasks.
                            decodeTools.packetSlice(value, ReceiveCallback(this@QuecBleClient))
                        } catch (e: Throwable) {
                            logDebug("decodeTools.packetSlice fail")
                            Logger.e(TAG, e)
                        }
                    }

                    override fun onError(t: Throwable) {
                        logFailure(t, "Notify onFail")
                    }

                })
        }
    }

    /**
     * Does nothing if a reply or a write error already removed the Task. Otherwise it reports
     * failure with code 100 and the packet id in the message.
     */
    private fun onRequestTimeout(id: Int) {
        val task = pendingTasks.remove(id)
        task?.callBack?.onResult(QuecResult<QuecTtlvCommandModel>(false, null, 100, "Timeout ,id: $id"))
    }

    /**
     * Wraps cmd and payloads in a model and waits for the device's reply through
     * sendModelCallback.
     */
    override fun sendDataCallback(cmd: Int, payloads: List<TTLVData<*>>?, callback: QuecCallback<QuecTtlvCommandModel>) {
        val model = QuecTtlvCommandModel()
        model.cmd = cmd
        model.payloads = payloads
        sendModelCallback(model, callback)
    }

    /**
     * Wraps cmd and payloads in a model, but reports only whether the write succeeded.
     */
    override fun sendDataWithResult(cmd: Int, payloads: List<TTLVData<*>>?, callback: QuecSimpleCallBack) {
        val model = QuecTtlvCommandModel()
        model.cmd = cmd
        model.payloads = payloads
        sendModel(model, callback)
    }

    /**
     * Encodes the model first, because the encoder assigns the packet id used as the pendingTasks
     * key. It then schedules the timeout, stores the Task and writes.
     */
    override fun sendModelCallback(data: QuecTtlvCommandModel, callback: QuecCallback<QuecTtlvCommandModel>) {
        if (!enabled) {
            callback.onResult(QuecResult(false, null, -1, "send fail, not enable"))
            return
        }
        val encodeResult = encodeCommand(data)
        val packetId = encodeResult.packetId
        // The encoder's packet id is narrowed to Int so it can match receiveData.packetID in
        // ReceiveCallback.
        val id = packetId.toInt()
        // answers are matched by packet id; unanswered requests time out after 8 s
        val timeout = ThreadUtils.runOnMainThreadDelayed(8000L) { onRequestTimeout(id) }
        // Stored before the write so that a reply arriving immediately can still find its Task.
        pendingTasks[id] = Task(id, callback, timeout)
        BleConnectionManager.getInstance().writeData(deviceId, dataCharacterUuid, encodeResult.cmdData,
            object : NotifyCallback {
                // A successful write only means the frame went out. The result arrives later
                // through the notification path.
                override fun onData(value: ByteArray?) {
                    logDebug("send ok")
                }

                // The write failed, so the Task is dropped, its timer cancelled and the error
                // reported. If the Task was already gone, nothing is reported a second time.
                override fun onError(t: Throwable) {
                    logDebug("send fail: $t")
                    pendingTasks.remove(id)?.let {
                        ThreadUtils.cancelMainThreadTask(it.timeout)
                        callback.onResult(QuecResult(t))
                    }
                }
            })
    }

    /**
     * Sends without a Task or timeout. SendSimpleCallback reports success as soon as the write
     * callback arrives, and any reply from the device goes to ConnectionHolder.onReceived.
     */
    override fun sendModel(data: QuecTtlvCommandModel, callback: QuecSimpleCallBack) {
        if (!enabled) {
            callback.onResult(QuecResult(false, null, -1, "send fail, not enable"))
            return
        }
        val sendData = encodeCommand(data)
        BleConnectionManager.getInstance()
            .writeData(deviceId, dataCharacterUuid, sendData.cmdData, SendSimpleCallback(callback))
    }

    fun getProductKey(): String {
        return pk
    }

    override fun getDeviceId(): String {
        return deviceId
    }

    override fun isConnected(): Boolean {
        return connected
    }

    fun isEncryptReady(): Boolean {
        return encryptReady
    }

    /**
     * The ConnectionHolder listener stays registered for 500 ms after the disconnect request, so
     * state changes in that window still update connected.
     */
    override suspend fun disconnect() {
        BleConnectionManager.getInstance().disconnect(deviceId)
        delay(500L)
        connectDisposable?.remove()
        connectDisposable = null
    }

    override suspend fun release() {
        disconnect()
    }

    /**
     * Clears decoder and encoder state and sets encryptReady to false, so keys and data from an
     * earlier session do not carry over into the new link.
     */
    override suspend fun establishConnect() {
        decodeTools.reset()
        decodeTools.clearCache()
        encoder.clear()
        encryptReady = false
        // The old listener is removed before a new one is added, so repeated calls do not stack
        // listeners.
        connectDisposable?.remove()
        connectDisposable = ConnectionHolder.addConnectListener { pk, dk, isConnect ->
            if (pk == getProductKey() && dk == getDeviceSecret()) {
                connected = isConnect
            }
        }
        // The whole sequence is limited to 8 s. When the limit is reached, withTimeout cancels
        // both child jobs and throws TimeoutCancellationException.
        withTimeout(8000L) {
            logDebug("startConnect")
            connectDevice()
            // MTU negotiation runs at the same time as discovery and notify setup, and only after
            // connectDevice has returned.
            val mtuJob = launch { setMtu() }
            val notifyJob = launch {
                // service discovery may time out; notify is enabled anyway
                val findRet = withTimeoutOrNull(3000L) {
                    findService()
                    1
                }
                logDebug("find service ret: $findRet")
                setNotify()
            }
            // Waits for both jobs. An exception from setNotify or setMtu fails establishConnect.
            joinAll(notifyJob, mtuJob)
            logDebug("connected")
        }
    }

    fun getDeviceSecret(): String {
        return dk
    }

    /** After a login the heartbeat the device had accepted is switched on again. */
    override fun setLoggedIn(loggedIn: Boolean) {
        // Passing false does nothing, so logging out leaves heartbeat state as it is.
        if (loggedIn) restoreHearthBeatStatus()
    }

    /**
     * Writes the bytes as given, without TTLV encoding, and suspends until the write callback
     * resumes or fails it.
     */
    override suspend fun writeRaw(data: ByteArray) {
        suspendCancellableCoroutine<Unit> { cont ->
            BleConnectionManager.getInstance()
                .writeData(deviceId, dataCharacterUuid,
                    data, SendRawCallback(cont, this@QuecBleClient))
        }
    }

    override fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    /**
     * Decoder and encoder are always set together, so outgoing frames and decoded replies use the
     * same key and IV. An empty key, or a null or empty iv, clears both and sets encryptReady to
     * false.
     */
    override fun setEncryptInfo(key: ByteArray?, iv: String?) {
        logDebug("setEncryptInfo key: $key [${key?.size}],iv: $iv")
        if (key?.isEmpty() == true || iv.isNullOrEmpty()) {
            encoder.clear()
            decodeTools.reset()
            encryptReady = false
        } else {
            encoder.setKey(key)
            encoder.setIv(iv)
            encoder.refresh()
            decodeTools.setKey(key)
            decodeTools.setIv(iv)
            decodeTools.init()
            encryptReady = true
        }
    }

    /**
     * Opening waits for the device's reply through sendModelCallback, with its 8-second timeout.
     * Closing stops the local heartbeat at once and reports only the write result.
     */
    override fun setHearthBeatStatus(isOpen: Boolean, simpleCallBack: QuecSimpleCallBack?) {
        logDebug("setHearthBeatStatus: $isOpen")
        // Recorded before sending, so a close request made while an open reply is still pending
        // can stop the heartbeat from starting.
        heartbeatRunning = isOpen
        if (isOpen) {
            val model = QuecTtlvCommandModel()
            model.cmd = 28729
            model.payloads = listOf(
                TTLVData<Int>(1, 2, 30),
                TTLVData<Int>(2, 2, 1)
            )
            sendModelCallback(model) {
                logDebug("setHearthBeatStatus: true ret: $it")
                if (it.isSuccess) {
                    // payload 3 carries the device's status, 0 means accepted
                    val ret = TtlvUtils.findDataById<Long>(it.data.payloads, 3)
                    if (ret != null && ret == 0L) {
                        heartbeatOn = true
                        // Example: open is sent, then close, and then the open reply arrives with
                        // status 0. heartbeatOn becomes true, but heartbeatRunning is false, so
                        // HeartBeatManager is not started.
                        if (heartbeatRunning) {
                            HeartBeatManager.startHeartBeat(pk, dk, this@QuecBleClient)
                        }
                        simpleCallBack?.onResult(QuecResult(true, 0))
                        return@sendModelCallback
                    }
                }
                // A failed request, a missing payload 3 or a non-zero status all end here with a
                // failure result.
                simpleCallBack?.onResult(QuecResult(false, null))
            }
        } else {
            // Local state is cleared before the close command is sent, so a failed write still
            // leaves the heartbeat stopped on this side.
            heartbeatOn = false
            HeartBeatManager.stopHeartBeat(pk, dk)
            val model = QuecTtlvCommandModel()
            model.cmd = 28729
            model.payloads = listOf(TTLVData<Int>(2, 2, 0))
            sendModel(model) { result ->
                logDebug("setHearthBeatStatus: false ret: $result")
                simpleCallBack?.onResult(result)
            }
        }
    }

    /**
     * Resends the open request only if the device accepted a heartbeat earlier and
     * HeartBeatManager is not already running one for this pk and dk.
     */
    override fun restoreHearthBeatStatus() {
        logDebug("restoreHearthBeatStatus")
        if (heartbeatOn && !HeartBeatManager.isHeartBeatRunning(pk, dk)) {
            setHearthBeatStatus(true)
        }
    }

    /**
     * Changes the caller's TTLVData items in place. For example, an Int value of 30 becomes 30L
     * and a Float 1.5f becomes 1.5 before encoding.
     */
    private fun encodeCommand(data: QuecTtlvCommandModel): EncodeResult {
        val payloads = data.payloads ?: emptyList()
        // integer and float values are sent as long and double
        payloads.forEach {
            when (val value = it.data) {
                is Int -> {
                    it.data = value.toLong()
                }

                is Float -> {
                    it.data = value.toDouble()
                }
            }
        }
        // A model with null payloads leaves here with an empty list instead.
        data.payloads = payloads
        // The second argument is true only when the model already carries a packetID greater than
        // 1.
        val result = encoder.encodeCommand(data, data.packetID > 1)
        logDebug("send " + TtlvUtils.describePacket(result.packetId, result.cmd, payloads))
        logDevice("send [${result.packetId}] encode data: ${HexUtils.bytesToHexString(result.cmdData)}")
        return result
    }

    /**
     * Returns only the encoded bytes. The packet id is used for logging only, because transparent
     * sends are never matched to replies.
     */
    private fun encodeTransparent(data: QuecTtlvTransparentModel): ByteArray {
        val result = encoder.encodeTransparent(data)
        logDebug("send [${result.packetId}] ${HexUtils.bytesToHexString(data.payloads)}")
        logDevice("send [${result.packetId}] encode data: ${HexUtils.bytesToHexString(result.cmdData)}")
        return result.cmdData
    }


    /**
     * Resumes with the reply model. A failed result, including the code 100 timeout, becomes a
     * QuecException carrying msg, code and subCode.
     */
    override suspend fun sendCommand(data: QuecTtlvCommandModel): QuecTtlvCommandModel {
        return suspendCancellableCoroutine { cont ->
            sendModelCallback(data, SendCommandCallback(cont, this@QuecBleClient))
        }
    }

    /**
     * The key is read as raw bytes and decoded as UTF-8 text. The IV is read as a string and
     * encoded back to UTF-8 bytes, so both forms of each are available.
     */
    fun getEncryptKeyInfo(): EncryptKeyInfo {
        return EncryptKeyInfo(
            String(encoder.getEncryptAesKey(), Charsets.UTF_8),
            encoder.getEncryptAesIV(),
            encoder.getEncryptAesKey(),
            encoder.getEncryptAesIV().toByteArray(Charsets.UTF_8)
        )
    }

    /**
     * Bridges writeRaw's write callback to its continuation. When the continuation is inactive,
     * the callback only logs.
     */
    private class SendRawCallback(
        private val cont: CancellableContinuation<Unit>,
        private val client: QuecBleClient
    ) : NotifyCallback {
        override fun onData(value: ByteArray?) {
            if (cont.isActive) {
                cont.resume(Unit)
            } else {
                client.logDebug("sendDataWithoutResponse: not active")
            }
        }

        override fun onError(t: Throwable) {
            if (cont.isActive) {
                cont.resumeWithException(t)
            } else {
                client.logDebug("sendDataWithoutResponse fail: $t")
            }
        }
    }

    /**
     * A disabled client throws instead of returning a result. The frame is encoded inside the
     * suspend block, right before the write.
     */
    override suspend fun sendTransparent(data: QuecTtlvTransparentModel) {
        if (!enabled) {
            throw QuecError(-1, "send fail, not enable")
        }
        return suspendCancellableCoroutine { cont ->
            BleConnectionManager.getInstance().writeData(deviceId, dataCharacterUuid,
                encodeTransparent(data),
                SendTransparentCallback(cont, this@QuecBleClient))
        }
    }

    /**
     * Wraps the raw bytes in a transparent model with the fixed cmd 35 and sends it through
     * sendTransparent.
     */
    override suspend fun sendTransparentData(data: ByteArray) {
        val model = QuecTtlvTransparentModel()
        model.cmd = 35
        model.payloads = data
        sendTransparent(model)
    }

    /**
     * Turns a write result into a QuecSimpleCallBack result: success with code 0, or the error
     * wrapped in QuecResult.
     */
    private class SendSimpleCallback(val back: QuecSimpleCallBack) :
        NotifyCallback {
        override fun onData(value: ByteArray?) {
            back.onResult(QuecResult(true, 0))
        }

        override fun onError(t: Throwable) {
            back.onResult(QuecResult(t))
        }
    }

    /**
     * Resumes sendTransparent when the write completes, or rethrows the write error, while the
     * continuation is still active.
     */
    private class SendTransparentCallback(
        private val cont: CancellableContinuation<Unit>,
        private val client: QuecBleClient
    ) : NotifyCallback {
        override fun onData(value: ByteArray?) {
            if (cont.isActive) {
                cont.resume(Unit)
            } else {
                client.logDebug( "sendTransparentData: not active")
            }
        }

        override fun onError(t: Throwable) {
            if (cont.isActive) {
                cont.resumeWithException(t)
            } else {
                client.logDebug("send transparent data fail: $t")
            }
        }

    }

    /**
     * Does the same for sendDataWithoutResponse, which returns once the frame is written and never
     * waits for a reply.
     */
    private class SendDataCallback(
        private val cont: CancellableContinuation<Unit>,
        private val client: QuecBleClient
    ) : NotifyCallback {
        override fun onData(value: ByteArray?) {
            if (cont.isActive) {
                cont.resume(Unit)
            } else {
                client.logDebug("sendDataWithoutResponse: not active")
            }
        }

        override fun onError(t: Throwable) {
            if (cont.isActive) {
                cont.resumeWithException(t)
            } else {
                client.logDebug("sendDataWithoutResponse fail: $t")
            }
        }

    }

    /**
     * Convenience form of sendCommand that builds the model from cmd and payloads.
     */
    override suspend fun sendData(cmd: Int, payloads: List<TTLVData<*>>): QuecTtlvCommandModel {
        val model = QuecTtlvCommandModel()
        model.cmd = cmd
        model.payloads = payloads
        return sendCommand(model)
    }

    /**
     * Encodes the frame like a request but creates no Task or timeout, so any reply from the
     * device goes to ConnectionHolder.onReceived.
     */
    @Throws(QuecError::class)
    override suspend fun sendDataWithoutResponse(data: QuecTtlvCommandModel) {
        if (!enabled) {
            throw QuecError(-1, "send fail, not enable")
        }
        suspendCancellableCoroutine<Unit> { cont ->
            BleConnectionManager.getInstance().writeData(deviceId, dataCharacterUuid,
                encodeCommand(data).cmdData,
                SendDataCallback(cont, this@QuecBleClient))
        }
    }

    /**
     * Turns sendModelCallback's single result into resume or resumeWithException. A result
     * arriving after cancellation is only logged.
     */
    private class SendCommandCallback(
        private val cont: CancellableContinuation<QuecTtlvCommandModel>,
        private val client: QuecBleClient
    ) : QuecCallback<QuecTtlvCommandModel> {
        override fun onResult(result: QuecResult<QuecTtlvCommandModel>) {
            if (cont.isActive) {
                if (result.isSuccess) {
                    cont.resume(result.data)
                } else {
                    cont.resumeWithException(QuecException(result.msg, result.code, result.subCode))
                }
            } else {
                client.logDebug("sendData: not active")
            }
        }

    }

    /**
     * Pairs a request's callback with its scheduled timeout Runnable, so whichever path finishes
     * the request can cancel the other one.
     */
    private data class Task(
        private val id: Int,
        val callBack: QuecCallback<QuecTtlvCommandModel>,
        val timeout: Runnable
    )

    /**
     * Receives the frames that decodeTools decodes from the notification chunks.
     */
    private class ReceiveCallback(private val client: QuecBleClient) : OnReceiveCallback {
        override fun onProcessing(data: String?) {
            client.logDebug("onProcessing: $data")
        }

        /**
         * A reply whose packetID matches a stored Task completes that request. Any other command
         * frame is treated as device-initiated.
         */
        override fun onReceive(receiveData: QuecTtlvCommandModel) {
            client.logDebug("receiveData: " + TtlvUtils.describeCommand(receiveData))
            val task = client.pendingTasks.remove(receiveData.packetID)
            if (task != null) {
                client.pendingTasks.remove(receiveData.packetID)
                // Cancelling the timer keeps onRequestTimeout from running later for a request
                // that is already answered.
                ThreadUtils.cancelMainThreadTask(task.timeout)
                task.callBack.onResult(QuecResult(true, receiveData))
            } else {
                ConnectionHolder.onReceived(client.getProductKey(), client.getDeviceSecret(), receiveData)
            }
        }

        /**
         * Transparent frames are never matched against pendingTasks and always go to
         * ConnectionHolder.
         */
        override fun onTransparent(transparentModel: QuecTtlvTransparentModel) {
            client.logDebug("onTransparent: ${HexUtils.bytesToHexString(transparentModel.payloads)}")
            ConnectionHolder.onTransparent(
                client.getProductKey(),
                client.getDeviceSecret(),
                transparentModel
            )
        }
    }

    companion object {
        private const val TAG = "QuecBleClient"
    }
}
