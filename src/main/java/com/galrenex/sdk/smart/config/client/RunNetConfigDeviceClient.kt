package com.galrenex.sdk.smart.config.client

import app.log.Logger
import com.galrenex.app.blesdk.v2.impl.QuecBleManager
import com.galrenex.app.device.deviceservice.QuecDeviceService
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.ttlv.TtlvUtil
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.sdk.iot.channel.kit.IotChannelManager
import com.galrenex.sdk.iot.channel.kit.chanel.QuecBleChannelManagerEx
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode
import com.galrenex.sdk.smart.config.bean.ConfigErrorCode
import com.galrenex.sdk.smart.config.bean.ConfigErrorCode.ErrorCode
import com.galrenex.sdk.smart.config.manager.NetConfigRecordManager
import com.galrenex.sdk.smart.config.manager.NetConfigRecordManager.NetConfigState
import com.galrenex.sdk.smart.config.utils.PairingDeviceParams
import com.galrenex.sdk.smart.config.utils.SmartConfigCommands
import device.command.DeviceCommander
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import smartconfig.ConfigError
import kotlin.coroutines.resume

/**
 * Network config of one bound device over BLE: the device is looked up in the cloud, reached over
 * its BLE channel, given the Wi-Fi name and password (0x7010), followed through its reports
 * (0x7014) and, once on the Wi-Fi, counted verified when the cloud says so. timeout is in seconds.
 */
class RunNetConfigDeviceClient(
    val targetDevice: QuecDeviceModel,
    private val ssid: String,
    private val pwd: String,
    private val timeout: Int,
) {
    /** null while the device has not reported an end; true on its success report, false on an error code. */
    @Volatile
    var wifiConfigResult: Boolean? = null

    @Volatile
    private var lastError: ConfigErrorCode? = null

    private fun log(msg: String) = Logger.info("RunNetConfigDeviceClient", "[${targetDevice.channelId}] $msg")

    /** A report of the device (0x7014): state 0xA (0xFFFE success), error code 0xB. */
    fun handleDeviceData(data: QuecTtlvCommandModel) {
        if (data.cmd != 0x7014) return
        val state = TtlvUtil.getValueById<Long>(data.payloads, 0xA)?.toInt()
        val error = TtlvUtil.getValueById<Long>(data.payloads, 0xB)?.toInt()
        log("report state: $state, error: $error")
        if (error != null && error != 0) {
            val type = when (error) {
                0x01 -> ErrorCode.RouterNotFound
                0x101, 0x10A -> ErrorCode.WiFiConnectFail
                0x102 -> ErrorCode.WiFiBeaconLost
                0x103 -> ErrorCode.WiFiPasswordError
                0x104 -> ErrorCode.WiFiAPNotFound
                0x105 -> ErrorCode.WiFiAuthFail
                0x106 -> ErrorCode.WiFiDHCPFail
                0x107 -> ErrorCode.WiFiAPIsFull
                0x108 -> ErrorCode.WiFiBlacklisted
                0x109 -> ErrorCode.WiFiNoInternet
                else -> ErrorCode.Common
            }
            lastError = ConfigErrorCode(type, subCode = error)
            wifiConfigResult = false
        } else if (state == 0xFFFE) {
            wifiConfigResult = true
        }
    }

    /**
     * Runs the verification; null when the device is verified, else why not. onReady is told once
     * the device is reached over BLE and about to get the Wi-Fi.
     */
    suspend fun verify(onReady: (QuecDeviceModel) -> Unit): ConfigError? {
        NetConfigRecordManager.startPairing(targetDevice)
        NetConfigRecordManager.recordTiming(targetDevice, true)
        val handler = QuecBleManager.addCommandListener(DeviceMessageHandler(this))
        try {
            val device = try {
                suspendCancellableCoroutine<QuecDeviceModel> {
                    QuecDeviceService.getDeviceInfo(targetDevice.deviceKey, targetDevice.productKey, DeviceModelCallback(it))
                }
            } catch (e: ConfigErrorCode) {
                throw ConfigErrorCode(ErrorCode.DeviceNotFound)
            }
            if (device.isVerified) return ConfigError.DEVICE_ALREADY_VERIFIED
            val commander = connect(device) ?: throw ConfigErrorCode(ErrorCode.ConnectFail)
            onReady(targetDevice)
            sendWifi(commander)
            // The device is on the Wi-Fi: its cloud channel opens, and the cloud has to know it verified.
            NetConfigRecordManager.recordStep(targetDevice, NetConfigState.LOGIN)
            suspendCancellableCoroutine<Unit> {
                QuecDeviceService.getDeviceInfo(targetDevice.deviceKey, targetDevice.productKey, ConnectDeviceCallback(it))
            }
            val verified = withTimeoutOrNull(20_000L) {
                while (!suspendCancellableCoroutine<Boolean> {
                        QuecDeviceService.getDeviceInfo(targetDevice.deviceKey, targetDevice.productKey, VerifyDeviceCallback(it))
                    }) {
                    delay(2000)
                }
                true
            }
            return if (verified == true) null else ConfigError.DEVICE_NOT_VERIFY
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // A device that does not answer (a BLE command timing out) fails as Common.
            val error = e as? ConfigErrorCode ?: ConfigErrorCode(ErrorCode.Common, e.message)
            log("fail: ${error.type} ${error.message}")
            NetConfigRecordManager.recordError(targetDevice, QuecBleChannelManagerEx.getBleDevice(targetDevice.channelId), error)
            return when (error.type) {
                ErrorCode.ConnectFail -> ConfigError.CONNECT_FAIL
                ErrorCode.DeviceNotFound -> ConfigError.DEVICE_NOT_FOUND
                ErrorCode.WiFiSsidNotSet -> ConfigError.WIFI_SSID_NOT_SET
                else -> ConfigError.COMMON
            }
        } finally {
            handler.remove()
            NetConfigRecordManager.recordTiming(targetDevice, false)
        }
    }

    /** Opens the device's BLE channel and waits (up to the timeout) until it is logged in; its commander, or null. */
    private suspend fun connect(device: QuecDeviceModel): DeviceCommander? {
        NetConfigRecordManager.recordStep(targetDevice, NetConfigState.CONNECT)
        val manager = IotChannelManager.getInstance()
        val channelId = targetDevice.channelId
        if (manager.getChannelState(channelId) and 4 == 0) {
            manager.startChannel(QuecBaseApp.getInstance(), device, SendMode.QuecIotDataSendModeBLE, false)
        }
        return withTimeoutOrNull(timeout * 1000L) {
            while (manager.getChannelState(channelId) and 4 == 0) delay(300)
            suspendCancellableCoroutine<DeviceCommander?> { co ->
                manager.getDeviceInfo(channelId) { r: QuecResult<DeviceCommander> ->
                    if (co.isActive) co.resume(if (r.isSuccess) r.data else null)
                }
            }
        }
    }

    /** Network config 0x7010; returns once the device reported it is on the Wi-Fi, else throws its error. */
    private suspend fun sendWifi(commander: DeviceCommander) {
        if (ssid.isEmpty()) throw ConfigErrorCode(ErrorCode.WiFiSsidNotSet)
        NetConfigRecordManager.recordStep(targetDevice, NetConfigState.SEND_ORDER)
        val mqttUrl = PairingDeviceParams.getMqttUrl(null) ?: ""
        val mcc = PairingDeviceParams.getMcc() ?: "460"
        wifiConfigResult = null
        val answer = commander.sendCommand(SmartConfigCommands.buildExtendedConfig(ssid, pwd, timeout.toLong(), mqttUrl, mcc))
        NetConfigRecordManager.recordSend(targetDevice)
        if (TtlvUtil.getValueById<Any>(answer.payloads, 4) != true) {
            NetConfigRecordManager.recordStep(targetDevice, NetConfigState.REFUSE)
            throw ConfigErrorCode(ErrorCode.NetConfigRefused)
        }
        val result = withTimeoutOrNull(timeout * 1000L) { coroutineScope { configWifiRetry(this@RunNetConfigDeviceClient, commander) } }
        if (result != 0) throw lastError ?: ConfigErrorCode(ErrorCode.WiFiConnectFail)
    }
}
