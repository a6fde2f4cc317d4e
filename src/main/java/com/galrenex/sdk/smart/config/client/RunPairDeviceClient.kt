package com.galrenex.sdk.smart.config.client

import app.device.binding.DeviceBindingRepository
import app.log.Logger
import app.pairing.PairingDeviceInfo
import app.pairing.PairingError
import app.pairing.PairingError.PairingErrorCode
import com.galrenex.app.blesdk.v2.impl.QuecBleManager
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.sdk.iot.channel.kit.chanel.bean.WifiConfig
import com.galrenex.sdk.smart.config.client.func.QuecNetBindFunc
import com.galrenex.sdk.smart.config.client.func.GetWifiListFunc
import com.galrenex.sdk.smart.config.manager.RecordManager
import device.command.DeviceCommander
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import listener.PairingListener
import kotlin.jvm.internal.Ref

/**
 * Pairs one found device: connects to it over BLE, then binds it by its pair type (1: the Wi-Fi
 * name and password go to the device, which joins the cloud and answers a binding code the cloud
 * binds with; 2: a device that reaches the cloud by itself answers the binding code; 3: near-field
 * binding with the device's random), and tells the listeners the progress and the result.
 * timeout is in seconds.
 */
class RunPairDeviceClient(
    val deviceInfo: PairingDeviceInfo,
    private var ssid: String?,
    private var pwd: String?,
    private val timeout: Int,
    private val retryCount: Int,
    private val listeners: List<PairingListener>,
) {
    class PairConfig(val pairType: Int)

    /** Keeps the pair type in the pairing record. */
    inner class PairRecorder {
        fun setPairType(pairType: Int) {
            RecordManager.setStateTag("pairType $pairType")
        }
    }

    val pairConfig = PairConfig(deviceInfo.getPairType())
    val pairRecorder = PairRecorder()

    @Volatile
    private var commander: DeviceCommander? = null

    @Volatile
    private var stopped = false

    @Volatile
    private var finished = false

    /** The Wi-Fi password the device is given (the last one entered). */
    val wifiPassword: String?
        get() = pwd

    val isBleConnected: Boolean
        get() = commander?.isConnected() == true

    private fun log(msg: String) = Logger.info("RunPairDeviceClient", "[${deviceInfo.bleDevice.channelId}] $msg")

    fun setPassword(password: String?) {
        if (!password.isNullOrEmpty()) pwd = password
    }

    fun updateWifi(ssid: String?, pwd: String?) {
        this.ssid = ssid
        this.pwd = pwd
    }

    fun stop() {
        stopped = true
    }

    /** The networks the connected device sees. */
    fun requestWifiConfigs(callback: QuecCallback<List<WifiConfig>>) {
        val client = commander
        if (client == null || !client.isConnected()) {
            callback.onResult(QuecResult(false, null, -2, "device not connected"))
            return
        }
        GetWifiListFunc(deviceInfo.bleDevice.productKey, deviceInfo.bleDevice.deviceKey, client) { result ->
            callback.onResult(QuecResult(result.isSuccess, result.data, result.code, result.msg))
        }.start()
    }

    fun finishWithError(code: PairingErrorCode) {
        finishWithError(PairingError(code))
    }

    private fun finishWithError(error: PairingError) {
        if (finished) return
        finished = true
        log("fail: $error")
        RecordManager.recordError(deviceInfo, error)
        for (listener in listeners) listener.onUpdatePairingResult(deviceInfo, false, error)
    }

    fun onBindFinished(success: Boolean) {
        if (finished) return
        finished = true
        val type = if (pairConfig.pairType == 3) PairingErrorCode.QUEC_PAIRING_BLE_BINDING_SUCCESS else PairingErrorCode.QUEC_PAIRING_WIFI_BINDING_SUCCESS
        for (listener in listeners) listener.onUpdatePairingResult(deviceInfo, success, PairingError(type))
    }

    private fun progress(value: Float) {
        for (listener in listeners) listener.onUpdatePairingStatus(deviceInfo, value)
    }

    /** Runs the whole pairing of this device; throws the PairingError it failed with. */
    suspend fun fetchChannelConfig() {
        if (stopped) return
        log("start, pairType ${pairConfig.pairType}, retry $retryCount")
        for (listener in listeners) listener.onPairingStart(deviceInfo)
        RecordManager.startRecord(deviceInfo, 1)
        val isSuccess = Ref.BooleanRef()
        try {
            progress(0.1f)
            RecordManager.recordStep(deviceInfo, RecordManager.RecordState.CONNECT)
            val client = QuecBleManager.createCommander(deviceInfo.bleDevice)
            commander = client
            try {
                withTimeout(timeout * 1000L) { client.establishConnect() }
            } catch (e: Exception) {
                if (e is CancellationException && e !is kotlinx.coroutines.TimeoutCancellationException) throw e
                log("connect fail: $e")
                throw PairingError(PairingErrorCode.QUEC_PAIRING_BLE_CONNECTED_FAIL)
            }
            progress(0.3f)
            PairJobCoroutine(this, isSuccess).run()
        } catch (e: PairingError) {
            finishWithError(e)
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log("error: $e")
            val error = PairingError(PairingErrorCode.QUEC_PAIRING_FAIL, cause = e)
            finishWithError(error)
            throw error
        } finally {
            runCatching { commander?.release() }
            commander = null
        }
    }

    /** Waits (up to the timeout) for the Wi-Fi the user chooses when none was given. */
    private suspend fun awaitWifi(): String {
        ssid?.takeIf { it.isNotEmpty() }?.let { return it }
        for (listener in listeners) listener.onPairingDeviceEvent(deviceInfo)
        return withTimeoutOrNull(timeout * 1000L) {
            while (ssid.isNullOrEmpty()) {
                if (stopped) throw PairingError(PairingErrorCode.QUEC_PAIRING_FAIL)
                delay(200)
            }
            ssid
        } ?: throw PairingError(PairingErrorCode.QUEC_PAIRING_NO_SSID)
    }

    /** Wi-Fi network config, then the cloud binds with the device's binding code. */
    suspend fun bindTypeOne() {
        val wifi = awaitWifi()
        val func = QuecNetBindFunc(deviceInfo, commander!!)
        val bindingCode = func.startConfig(wifi, pwd ?: "", timeout)
        progress(0.6f)
        func.startBind(bindingCode, timeout)
        progress(1f)
    }

    /** A device with its own way to the cloud: no Wi-Fi is sent, the cloud binds with its binding code. */
    suspend fun bindTypeTwo() {
        val func = QuecNetBindFunc(deviceInfo, commander!!)
        val bindingCode = func.startConfig("", "", timeout)
        progress(0.6f)
        func.startBind(bindingCode, timeout)
        progress(1f)
    }

    /** Near-field binding: the cloud binds with the device's random and gives it a new auth key. */
    suspend fun bindTypeThree() {
        val answer = commander!!.sendData(28720)
        val random = answer.payloads?.firstOrNull { it.id == 1 }?.data?.let { if (it is ByteArray) String(it) else it.toString() }
            ?: throw PairingError(PairingErrorCode.QUEC_PAIRING_BLE_CODE_AUTH_FAIL)
        val ble = deviceInfo.bleDevice
        try {
            DeviceBindingRepository.bindNearDevice(ble.pk, ble.dk, deviceInfo.deviceName ?: ble.name, ble.capabilitiesBitmask, random, "")
        } catch (e: Exception) {
            throw PairingError(PairingErrorCode.QUEC_PAIRING_BLE_BINDING_FAIL, message = e.message, cause = e)
        }
        progress(1f)
    }
}
