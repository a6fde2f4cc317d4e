package com.galrenex.sdk.iot.channel.kit.chanel

import ack.BluetoothTipDialog
import ack.TimeSync
import android.util.Base64
import callbacks.QuecCallback
import codec.DataCodec
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.sdk.iot.channel.kit.QuecDeviceDataUploadManager
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType
import command.NetworkCommander
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger
import app.brirovex.TtlvUtils

object QuecBleChannelManagerEx {
    private val mBleStateListener = BleStateListener

    private val mScanErrorListener: (Throwable) -> Unit = { error ->
        log("scan fail: $error")
        if (error.message == "Bluetooth disabled (code 1)") {
            stopScan()
        }
    }

    private val mDeviceChangeListener: (String, String, Boolean) -> Unit = { productKey, deviceKey, isConnected ->
        log("onDeviceConnect change, pk: $productKey ,dk: $deviceKey , isConnect: $isConnected")
        val deviceId = "${productKey}_$deviceKey"
        if (!isConnected && !getWaitConnectMap().containsKey(deviceId)) {
            closeChannel(deviceId)
        }
    }

    private val mDeviceReportListener: (String, String, QuecTtlvCommandModel) -> Unit = { pk, dk, data ->
        ThreadUtils.runInBackground {
            val deviceId = "${pk}_$dk"
            logDevice(deviceId, "onDeviceReport: ${TtlvUtils.formatHex(data.cmd)}")
            try {
                when (data.cmd) {
                    28773 -> {
                        val ackModel = QuecTtlvCommandModel().apply {
                            cmd = 28774
                            payloads = emptyList()
                        }
                        // The ack goes out before the payloads are parsed. The device is
                        // acknowledged even when the list is empty or parsing throws.
                        sendData(deviceId, ackModel)
                        val payloads = data.payloads
                        if (!payloads.isNullOrEmpty()) {
                            val deviceDataList = ArrayList<QuecDeviceDataUploadManager.QuecDeviceData2>(payloads.size)
                            for (payload in payloads) {
                                // Missing fields get defaults: timestamp 0, count 1, content "".
                                // Content is Base64 without line breaks.
                                val timestamp = TtlvUtils.getDataValue(payload, 1) as Long? ?: 0L
                                val count = (TtlvUtils.getDataValue(payload, 2) as Long? ?: 1L).toInt()
                                val content = (TtlvUtils.getDataValue(payload, 3) as ByteArray?)
                                    ?.let { Base64.encodeToString(it, Base64.NO_WRAP) } ?: ""
                                val deviceData = QuecDeviceDataUploadManager.QuecDeviceData2(pk, dk, timestamp, count, content)
                                deviceDataList.add(deviceData)
                            }
                            QuecDeviceDataUploadManager.uploadData(deviceDataList)
                        }
                    }
                    28771 -> {
                        log("==收到设备解绑上报==")
                        val ackModel = BluetoothTipDialog.ackBuild()
                        sendData(deviceId, ackModel)
                        val bindParams = DataCodec.buildBindResult(
                            deviceId,
                            ChannelType.QuecIotChannelTypeBLE,
                            TtlvUtils.findDataById(data.payloads, 1) as Long? == 2L,
                            TtlvUtils.getStringFromList(data.payloads, 3),
                            TtlvUtils.getStringFromList(data.payloads, 2)
                        )
                        // The listener is read once, because the getter fetches it again on every
                        // access. The null check and the call then see the same instance.
                        val listener = callBackListener
                        listener?.onDataReceived(deviceId, ChannelType.QuecIotChannelTypeBLE, bindParams)
                    }
                    28768 -> {
                        log("==收到设备时间同步上报==")
                        val timeSyncAck = TimeSync.ackBuild()
                        sendData(deviceId, timeSyncAck)
                    }
                    // These commands need no handling
                    28692, 28739, 28740 -> {
                    }
                    28726 -> {
                        log("==ble message CMD_TLS_WRITE_RES ")
                        val dataModel = DataCodec.buildRawModel(deviceId, ChannelType.QuecIotChannelTypeBLE, data)
                        val listener = callBackListener
                        listener?.onDataReceived(deviceId, ChannelType.QuecIotChannelTypeBLE, dataModel)
                    }
                    50 -> {
                        log("==收到设备状态信息回复==${GsonUtil.toJson2(data)}")
                        val dataModel = DataCodec.buildRawModel(deviceId, ChannelType.QuecIotChannelTypeBLE, data)
                        val listener = callBackListener
                        listener?.onDataReceived(deviceId, ChannelType.QuecIotChannelTypeBLE, dataModel)
                    }
                    28758 -> {
                        log("==收到设备wifi切换回复==")
                    }
                    28754 -> {
                        // Only logged here. The list reaches the listener through the 28755
                        // report.
                        log("==收到设备wifi列表信息回复（不做处理，处理上报）==")
                    }
                    28755 -> {
                        log("==收到设备wifi列表上报==")
                        log("==发送app收到设备wifi列表上报回复==")
                        val dataModel = DataCodec.buildRawModel(deviceId, ChannelType.QuecIotChannelTypeBLE, data)
                        val listener = callBackListener
                        listener?.onDataReceived(deviceId, ChannelType.QuecIotChannelTypeBLE, dataModel)
                    }
                    else -> {
                        // Unknown commands go through buildDataModel. The commands above use
                        // buildRawModel.
                        val dataModel = DataCodec.buildDataModel(deviceId, ChannelType.QuecIotChannelTypeBLE, data)
                        val listener = callBackListener
                        listener?.onDataReceived(deviceId, ChannelType.QuecIotChannelTypeBLE, dataModel)
                    }
                }
            } catch (e: Exception) {
                // An exception ends handling of this report only. Any ack sent before it still
                // stands.
                logDevice(deviceId, "onDeviceReport fail: $e")
                Logger.error("QuecBleChannelManagerEx", e)
            }
        }
    }

    internal val callBackListener: ChannelCallBackListener?
        get() = quecIoTSDKEx.quecIoTExChannelCallBackListener

    private fun getWaitConnectMap(): MutableMap<String, Boolean> {
        return this.quecIoTSDKEx.quecIoTExWaitConnectMap
    }

    private fun getLastCheckConnectTime(): Long {
        return this.quecIoTSDKEx.quecIoTExLastCheckConnectTime
    }

    private fun setLastCheckConnectTime(value: Long) {
        this.quecIoTSDKEx.quecIoTExLastCheckConnectTime = value
    }

    fun init() {
        quecIoTSDKEx.bleStateChangeListener = mBleStateListener
        quecIoTSDKEx.bleScanErrorListener = mScanErrorListener
        quecIoTSDKEx.setDeviceConnectChangeListener(mDeviceChangeListener)
        quecIoTSDKEx.setDeviceReportCallBack(mDeviceReportListener)
        initBleEx()
    }

    private fun initBleEx() {
        QuecThreadPoolExecutorEx.getExecutorService().execute {
            val currentTime = System.currentTimeMillis()
            // Throttle: a check within 60 seconds of the last one is skipped. The integer division
            // truncates, so a gap of 59,999 ms gives 59 and is still skipped. The time is saved
            // only after the loop below finishes.
            if ((currentTime - getLastCheckConnectTime()) / 1000 < 60) {
                log("BleChannel Manager initFingers 1 minute not process.")
                return@execute
            }

            val fingerList = QuecDBHelper.getInstance().getFingerList(ChannelType.QuecIotChannelTypeBLE)
            log("BleChannel Manager initFingers size: ${fingerList.size}")
            for (finger in fingerList) {
                val key = "${finger.productKey}_${finger.deviceKey}"
                // A channel that is already open is left untouched.
                if (QuecBleManager.getInstance().isOpenedChannel(key) != null) {
                    log("BleChannel Manager initFinger contains $key")
                } else if (finger.errorCode == 200) {
                    try {
                        addDeviceErrorCode200(key, finger, "")
                    } catch (e: Exception) {
                        logDevice(key, "BleChannel Manager initFinger exception:$e")
                        Logger.error("QuecBleChannelManager", e)
                    }
                } else if (System.currentTimeMillis() - finger.connectTimestamp < 3600000L || finger.switchFinger) {
                    try {
                        log("BleChannel Manager initFinger $key")
                        QuecBleManager.getInstance().open(finger.channelId, finger.connectFinger, finger.productKey.toString(), finger.deviceKey.toString())
                    } catch (e: Exception) {
                        logDevice(key, "BleChannel Manager initFinger exception:$e")
                        Logger.error("QuecBleChannelManager", e)
                    }
                } else {
                    logDevice(key, "BleChannel Manager initFinger not connect, more than 1 hour")
                }
            }

            // currentTime was read before the scan, so the next 60-second window starts from when
            // this pass began.
            setLastCheckConnectTime(currentTime)
        }
    }

    fun getChannelId(productKey: String, deviceKey: String, channelType: ChannelType): String? {
        val deviceId = "${productKey}_$deviceKey"
        if (channelType != ChannelType.QuecIotChannelTypeBLE) {
            // For non-BLE channels the channel id is the device id itself.
            return deviceId
        }
        // The live BLE lookup is tried first, then the stored finger.
        return QuecBle.getInstance().getChannelId(deviceId) ?: run {
            QuecDBHelper.getInstance().getFinger(productKey, deviceKey)?.channelId
        }
    }

    fun onErrorCode200(deviceId: String) {
        // The device id must split into exactly two parts on "_". "pk_dk" works, but "pk_d_k" is
        // ignored.
        val parts = deviceId.split("_")
        if (parts.size != 2) return
        val productKey = parts[0]
        val deviceKey = parts[1]
        val channelId = this.getChannelId(productKey, deviceKey, ChannelType.QuecIotChannelTypeBLE) ?: return
        val finger = QuecDBHelper.getInstance().getFinger(channelId) ?: return
        finger.errorCode = 200
        QuecDBHelper.getInstance().insertOrUpdateFinger(finger)
    }

    fun addDeviceErrorCode200(deviceId: String, finger: QuecBleChannelFinger, reason: String) {}

    object BleStateListener {
        fun onBleStateChange(state: BtState) {
            log("ble state : $state")
            QuecThreadPoolExecutorEx.getExecutorService().execute {
                // On power-on the cache is rebuilt, and initBleEx runs, still subject to its
                // 60-second throttle. Then every waiting device is reopened with its stored flag.
                if (state == BtState.POWERED_ON) {
                    quecIoTSDKEx.initBleCache()
                    initBleEx()
                    for ((key, value) in getWaitConnectMap()) {
                        // Each entry has its own try, so one failure does not stop the others.
                        try {
                            val parts = key.split("_")
                            if (parts.size != 2) continue
                            val productKey = parts[0]
                            val deviceKey = parts[1]
                            val channelId = getChannelId(productKey, deviceKey, ChannelType.QuecIotChannelTypeBLE)
                            log("wait connect: $key $channelId $value")
                            // Devices with no known channel id are skipped.
                            if (channelId == null) continue
                            QuecBleManager.getInstance().open(channelId, value, productKey, deviceKey)
                        } catch (e: Exception) {
                            logDevice(key, "wait connect fail: $e")
                            Logger.error("QuecBleChannelManager", e)
                        }
                    }
                }
            }
        }
    }

    private fun NetworkCommander.sendTransparentData(data: ByteArray, timeout: Int, callback: QuecCallback<Int>) {
        val client = this
        CoroutineScope(Dispatchers.IO).launch {
            client.writeRaw(data)
            // The callback always reports 0, on the main thread, once writeRaw has returned.
            withContext(Dispatchers.Main) {
                callback.onSuccess(0)
            }
        }
    }
}
