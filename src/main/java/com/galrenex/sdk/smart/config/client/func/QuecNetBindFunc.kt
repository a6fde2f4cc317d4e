/*
 * Sends Wi-Fi credentials, an MQTT address and a country code to a device through a
 * DeviceCommander, then repeatedly asks DeviceBindingRepository to bind the device using the
 * binding code the device returned. configureNetwork runs the base-class step and then sendOrder,
 * whose returned code the caller passes to startBind. Each stage records its state through
 * RecordManager: SEND_ORDER, then BIND, plus REFUSE or ALREADY_BOUND on those outcomes. startBind
 * polls every two seconds until one of these happens: success, an already-bound result, an error
 * from getLastError, or the time limit. Any result other than success is thrown as a PairingError.
 */
package com.galrenex.sdk.smart.config.client.func

import app.device.binding.DeviceBindingRepository
import app.log.Logger as AppLog
import app.pairing.PairingDeviceInfo
import app.pairing.PairingError
import com.galrenex.basic.common.utils.ttlv.TtlvUtil
import com.galrenex.sdk.smart.config.manager.RecordManager
import com.galrenex.sdk.smart.config.manager.RecordManager.RecordState
import com.galrenex.sdk.smart.config.utils.SmartConfigCommands
import device.command.DeviceCommander
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.milliseconds

/**
 * 设备配网并绑定
 *
 */
class QuecNetBindFunc(device: PairingDeviceInfo, client: DeviceCommander) : QuecNetConfigBaseFunc(device, client) {

    companion object {
        private const val TAG = "QuecNetBindFunc"
    }


    private val client: DeviceCommander = client

    /**
     * WiFi设备配网
     *
     * @param ssid WiFi SSID
     * @param pwd WiFi密码
     * @param timeout 配网超时时间
     * @param mqttUrl MQTT服务器地址
     * @param mcc 移动国家码
     * @return 返回绑定码
     */
    override suspend fun configureNetwork(ssid: String, pwd: String, timeout: Int, mqttUrl: String, mcc: Int): String {
        // The base-class step finishes before the extended config command is built, so the device
        // is only sent credentials after it.
        super.configureNetwork(ssid, pwd, timeout, mqttUrl, mcc)
        return sendOrder(ssid, pwd, timeout, mqttUrl, mcc)

    }

    /**
     * Reads two TTLV payloads from the reply. Id 4 is the accept flag. Id 9 is the binding code,
     * which becomes an empty string when absent.
     */
    suspend fun sendOrder(ssid: String, pwd: String, timeout: Int, mqttUrl: String, mcc: Int): String {
        RecordManager.recordStep(getDevice(), RecordState.SEND_ORDER)
        val cmd = SmartConfigCommands.buildExtendedConfig(ssid, pwd, timeout.toLong(), mqttUrl, mcc.toString())
        val model = client.sendCommand(cmd)
        val ret = TtlvUtil.getValueById<Any>(model.payloads, 4) as Boolean?
        val bindingCode = TtlvUtil.getStringValue(model.payloads, 9) ?: ""
        // Only an explicit true passes. False, or a missing id 4 (null), stores the raw value in
        // the state prefix, records REFUSE and throws an auth-fail error.
        if (ret != true) {
            RecordManager.setStatePrefix("0x7010 ret: $ret")
            RecordManager.recordStep(getDevice(), RecordState.REFUSE)
            throw PairingError(PairingError.PairingErrorCode.QUEC_PAIRING_BLE_CODE_AUTH_FAIL)
        }
        return bindingCode
    }

    override fun log(info: String) {
        AppLog.i(TAG, info)
    }

    suspend fun startBind(bindingCode: String, timeoutSecond: Int) {
        RecordManager.recordStep(getDevice(), RecordState.BIND)
        // The block's value is the outcome, and null means the coroutine timeout expired. For
        // example, a timeoutSecond of 30 gives a 30000 ms limit for both the coroutine and the
        // loop's clock check. With the 2000 ms delay, at most about 15 bind attempts fit.
        var pairingError: PairingError? = withTimeoutOrNull((timeoutSecond * 1000).milliseconds) {
            try {
                // 2.开始轮询添加设备
                val startTime = System.currentTimeMillis()
                while (true) {
                    if (System.currentTimeMillis() - startTime > (timeoutSecond * 1000).toLong()) {
                        // 轮询添加设备超时，结束
                        break
                    }

                    // 收到 fail 时取消添加，返回该结果
                    if (getLastError() != null) {
                        AppLog.w(TAG, "fail cancel add")
                        return@withTimeoutOrNull getLastError()
                    }

                    // 3 使用binding code 去绑定设备
                    val addResult = DeviceBindingRepository.bindDevice(getDevice(), bindingCode)
                    // A null result, or an error whose subCode isKnownErrorCode rejects, falls
                    // through to the delay and is retried.
                    if (addResult != null) {
                        if (addResult.type == PairingError.PairingErrorCode.QUEC_PAIRING_WIFI_BINDING_SUCCESS) {
                            // 4 设备绑定成功
                            AppLog.i(TAG, "轮询添加设备成功:$addResult")
                            return@withTimeoutOrNull addResult
                        } else if (QuecNetConfigBaseFunc.isKnownErrorCode(addResult.subCode)) {
                            // 设备已被绑定，结束轮询
                            RecordManager.recordStep(getDevice(), RecordState.ALREADY_BOUND)
                            return@withTimeoutOrNull PairingError(PairingError.PairingErrorCode.QUEC_PAIRING_ALREADY_BOUND)
                        }
                    }
                    delay(2000)
                }
                // Reached only when the loop's own clock check breaks out.
                return@withTimeoutOrNull PairingError(PairingError.PairingErrorCode.QUEC_PAIRING_WIFI_GET_BINDING_CODE_FAIL)
            } catch (e: Exception) {
                AppLog.w(TAG, "轮询添加设备失败:${getDevice().activeBluetooth}")
                AppLog.e(TAG, e)
                return@withTimeoutOrNull PairingError(PairingError.PairingErrorCode.QUEC_PAIRING_WIFI_GET_BINDING_CODE_FAIL)
            }
        }
        if (pairingError == null) {
            // 绑定超时
            pairingError = PairingError(PairingError.PairingErrorCode.QUEC_PAIRING_WIFI_GET_BINDING_CODE_FAIL)
            log("轮询查询http binding code 超时，绑定失败")
        } else {
            log("轮询查询结果：$pairingError")
        }
        // Runs on every outcome, before a non-success result is thrown.
        cancelListener()
        if (pairingError.type != PairingError.PairingErrorCode.QUEC_PAIRING_WIFI_BINDING_SUCCESS) {
            throw pairingError
        }
    }


}
