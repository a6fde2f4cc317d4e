/*
 * Drives Wi-Fi network configuration of a device that is reached over BLE, with the actual
 * configuration step left to subclasses through configureNetwork. startConfig clears the previous
 * run's state, subscribes to BLE command reports for this device's product and device key, then
 * awaits configureNetwork. Reports with command 0x7014 feed configResult and lastError, which
 * waitForOnline polls until success, failure, BLE disconnect or timeout. So startConfig must run
 * before waitForOnline, or the poll never sees a result. The remaining helpers look up the device
 * through QuecDeviceService to connect it or read its verified flag, poll that flag, and request a
 * new auth key over HTTP.
 */
package com.galrenex.sdk.smart.config.client.func

import app.iot.channel.DeviceConnectorFactory
import device.command.DeviceCommander
import session.AccountSession
import http.HttpMethod
import app.log.Logger
import app.pairing.PairingDeviceInfo
import app.pairing.PairingError
import app.pairing.PairingError.PairingErrorCode.*
import com.galrenex.app.blesdk.v2.impl.QuecBleManager
import com.galrenex.app.device.deviceservice.QuecDeviceService
import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.basic.common.entity.QuecBaseModel
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecDisposable
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.ttlv.TtlvUtil
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.sdk.smart.config.manager.RecordManager
import com.galrenex.sdk.smart.config.utils.PairingDeviceParams
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Locale
import kotlin.coroutines.resume

open class QuecNetConfigBaseFunc(
    private val device: PairingDeviceInfo,
    private val client: DeviceCommander,
) {
    /**
     * Subscription to BLE command reports; set by startConfig and removed by cancelListener or on
     * the first reported error.
     */
    private var pairingDisposable: QuecDisposable? = null
    /**
     * Error mapped from the last nonzero device error code; thrown by waitForOnline when the
     * device reports failure.
     */
    private var lastError: PairingError? = null
    /**
     * Null while pairing is undecided, true after state 0xFFFE, false after any nonzero error
     * code; waitForOnline polls it.
     */
    private var configResult: Boolean? = null

    companion object {
        /**
         * Returns true for exactly three codes: 6155, 5049 and 5412; every other value gives
         * false.
         */
        fun isKnownErrorCode(code: Int): Boolean {
            return code == 6155 || code == 5049 || code == 5412
        }
    }

    /**
     * Open so a subclass can supply another commander; waitForOnline asks it whether BLE is still
     * connected.
     */
    open fun getClient(): DeviceCommander {
        return client
    }

    fun getDevice(): PairingDeviceInfo {
        return device
    }

    open fun log(info: String) {
        Logger.info("QuecNetConfigBaseFunc", info)
    }

    /**
     * Hook for subclasses; this base version sends nothing and returns an empty string, which
     * startConfig passes back as the rid.
     */
    protected open suspend fun configureNetwork(
        ssid: String,
        pwd: String,
        timeout: Int,
        mqttUrl: String,
        mcc: Int,
    ): String {
        return ""
    }

    suspend fun startConfig(
        ssid: String,
        pwd: String,
        timeout: Int,
    ): String {
        log("startConfig, ssid: $ssid, pwd: *** timeout: $timeout")
        // Drops any listener left from an earlier run and resets both results, so stale reports or
        // outcomes cannot end this run's wait.
        cancelListener()
        configResult = null
        lastError = null
        val mqttUrl: String = PairingDeviceParams.getMqttUrl(device.bleDevice.endpointKey) ?: ""
        // A missing or non-numeric value falls back to 460.
        val mcc: Int = PairingDeviceParams.getMcc()?.toIntOrNull() ?: 460

        // The listener receives reports from any device, so only those matching this device's
        // product and device key reach handleDeviceReport.
        pairingDisposable = QuecBleManager.addCommandListener { productKey, deviceKey, cmd ->
            if (productKey == getDevice().bleDevice.productKey && deviceKey == getDevice().bleDevice.deviceKey) {
                handleDeviceReport(cmd)
            }
        }
        val rid = configureNetwork(ssid, pwd, timeout, mqttUrl, mcc)
        log("endConfig")
        return rid
    }

    // Status report from the device: payload id 0xA carries the state, 0xB the error code
    private fun handleDeviceReport(data: QuecTtlvCommandModel) {
        // Only command 0x7014 is handled; other commands from the same device are ignored.
        if (data.cmd == 0x7014) {
            val ttlv = TtlvUtil
            val stateCode = (ttlv.getValueById(data.payloads, 0xA) as Long?)?.toInt()
            val errorCode = (ttlv.getValueById(data.payloads, 0xB) as Long?)?.toInt()

            // Each state is logged and recorded; only 0xFFFE decides the outcome, and 0xFFFF
            // ("fail") leaves configResult null until an error code or timeout ends the wait.
            stateCode?.let {
                val desc = when (it) {
                    0x10 -> "scanning router"
                    0x20 -> "connecting router"
                    0x30 -> "cloud authing"
                    0x40 -> "cloud login"
                    0x50 -> "cloud resting"
                    0x60 -> "cloud binding"
                    0xFFFE -> "success"
                    0xFFFF -> "fail"
                    else -> ""
                }
                log("statusCode:${ttlv.formatCommand(it)} $desc")
                RecordManager.setStateTag(desc)
                if (it == 0xFFFE) {
                    configResult = true
                }
            }

            errorCode?.let {
                log("errorCode:${ttlv.formatCommand(it)}")
            }
            // An error code of 0 counts as no error.
            if (errorCode != null && errorCode != 0) {
                var error = when (errorCode) {
                    0x01 -> {
                        PairingError(QUEC_PAIRING_ROUTER_NOT_FOUND)
                    }

                    0x101 -> {
                        PairingError(QUEC_PAIRING_WI_FI_CONNECT_FAIL)
                    }

                    0x102 -> {
                        PairingError(QUEC_PAIRING_WI_FI_BEACON_LOST)
                    }

                    0x103 -> {
                        PairingError(QUEC_PAIRING_WI_FI_PASSWORD_ERROR)
                    }

                    0x104 -> {
                        PairingError(QUEC_PAIRING_WI_FI_AP_NOT_FOUND)
                    }

                    0x105 -> {
                        PairingError(QUEC_PAIRING_WI_FI_AUTH_FAIL)
                    }

                    0x106 -> {
                        PairingError(QUEC_PAIRING_WI_FI_DHCP_FAIL)
                    }

                    0x107 -> {
                        PairingError(QUEC_PAIRING_WI_WFI_AP_IS_FULL)
                    }

                    0x108 -> {
                        PairingError(QUEC_PAIRING_WI_WFI_BLACK_LISTED)
                    }

                    0x109 -> {
                        PairingError(QUEC_PAIRING_WI_WFI_NO_INTERNET)
                    }

                    // 0x10A maps to the same connect-fail code as 0x101.
                    0x10A -> {
                        PairingError(QUEC_PAIRING_WI_FI_CONNECT_FAIL)
                    }

                    else -> {
                        // Unlisted codes are classed by their four-digit hex text: 0x0201 gives
                        // "0x0201", which contains "0x02", so cloud connect fail; 0x4105 contains
                        // "0x4", also cloud connect fail; 0x0301 gives device bind fail; 0x0005
                        // matches neither, so generic fail.
                        when {
                            String.format(Locale.US, "0x%04X", errorCode).contains("0x02")
                                    || String.format(
                                Locale.US,
                                "0x%04X",
                                errorCode
                            ).contains("0x4") -> {
                                PairingError(QUEC_PAIRING_CLOUD_CONNECT_FAIL)
                            }

                            String.format(Locale.US, "0x%04X", errorCode)
                                .contains("0x03") -> {
                                PairingError(QUEC_PAIRING_DEVICE_BIND_FAIL)
                            }

                            else -> {
                                PairingError(QUEC_PAIRING_FAIL)

                            }
                        }
                    }
                }

                // Keeps the raw device code next to the mapped type.
                error = error.copy(subCode = errorCode)
                log("fail: ${error.type.name}")
                RecordManager
                    .setStateTag("device error code: " + ttlv.formatCommand(errorCode) + " : " + error.type.name)
                // Stops further reports after the first error; pairingDisposable itself is not
                // cleared.
                pairingDisposable?.remove()
                // lastError is set before configResult, so when waitForOnline sees false, the
                // error it throws is already in place.
                lastError = error
                configResult = false
            }
        }
    }

    /**
     * Also run at the start of startConfig.
     */
    fun cancelListener() {
        pairingDisposable?.remove()
    }

    protected fun getLastError(): PairingError? {
        return lastError
    }

    protected fun getConfigResult(): Boolean? {
        return configResult
    }

    /**
     * Resumes with Unit whether or not the lookup succeeds; only a successful lookup opens a
     * device connection.
     */
    protected suspend fun connectDevice() {
        suspendCancellableCoroutine { cont ->
            QuecDeviceService.getDeviceInfo(
                getDevice().bleDevice.deviceKey, getDevice().bleDevice.productKey,
                DeviceConnectCallback(cont)
            )
        }
    }

    /**
     * Suspends until the callback reports the cloud's verified flag; a failed lookup gives false.
     */
    protected suspend fun queryDeviceVerified(): Boolean {
        return suspendCancellableCoroutine { cont ->
            QuecDeviceService.getDeviceInfo(
                getDevice().bleDevice.deviceKey, getDevice().bleDevice.productKey,
                DeviceVerifyCallback(cont)
            )
        }
    }

    protected suspend fun generateAuthKey(): String {
        log("generateAuthKey")
        return try {
            // Waits one second before the request.
            delay(1000)
            val url = AccountSession.getBaseUrl() + "/enduserapi/regenerateAuthKey"
            val options = QuecRequestOption()
            options.setUrlParams(
                mutableMapOf(
                    "pk" to device.bleDevice.productKey,
                    "dk" to device.bleDevice.deviceKey
                )
            )
            // POSTs with pk and dk as URL parameters and returns the authKey field of the parsed
            // reply.
            val resp = NetworkClient.request(
                url,
                HttpMethod.POST,
                AuthKeyResp::class.java,
                null,
                options
            )
            resp.authKey

        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine still stops; any other failure is
            // logged and turns into an empty key.
            throw e
        } catch (e: Exception) {
            Logger.error("QuecNetConfigBaseFunc", e)
            ""
        }
    }

    protected suspend fun awaitVerifyStatus() {
        log("checkVerifyStatus")
        // Polls every 2 s for up to 20 s. Only the timeout yields null and so
        // PairingError(QUEC_PAIRING_FAIL); returning early when inactive gives Unit, which passes
        // the check.
        val r = withTimeoutOrNull(20000) {
            if (!isActive) return@withTimeoutOrNull

            suspend fun checkVerify(): Boolean {
                val isVerify = queryDeviceVerified()
                log("queryDeviceStatus isVerify:$isVerify")
                return isVerify
            }

            var isVerified = checkVerify()
            while (!isVerified) {
                delay(2000)
                if (!isActive) return@withTimeoutOrNull
                isVerified = checkVerify()
            }
            0
        }
        if (r == null) {
            throw PairingError(QUEC_PAIRING_FAIL)
        }
    }

    protected suspend fun waitForOnline(timeout: Int) {
        log("checkOnlineStatus: ${timeout}s")
        // The timeout is in seconds: 60 gives 60000 ms, polled every 300 ms.
        val r = withTimeoutOrNull(timeout * 1000L) {
            if (!isActive) return@withTimeoutOrNull null

            delay(300)
            while (getConfigResult() == null) {
                // A BLE disconnect fails at once with BLE_CONNECTED_FAIL, and the error passes out
                // through withTimeoutOrNull.
                if (!getClient().isConnected()) {
                    Logger.warn("RunNetConfigDeviceClient", "ble disconnect")
                    throw PairingError(QUEC_PAIRING_BLE_CONNECTED_FAIL)
                }
                if (!isActive) return@withTimeoutOrNull null
                delay(300)
            }
            // configResult false becomes null, so a reported failure takes the same exit as a
            // timeout.
            if (getConfigResult() == true) 0 else null
        }
        if (r == null) {
            log("checkOnlineStatus: timeout")
            // Throws the device's reported error if there is one; a plain timeout with no report
            // falls through to BLE_CONNECTED_FAIL.
            lastError?.let {
                throw it
            }
            throw PairingError(QUEC_PAIRING_BLE_CONNECTED_FAIL)
        }
    }

    private class DeviceConnectCallback(
        private val cont: CancellableContinuation<Unit>
    ) : QuecCallback<QuecDeviceModel> {
        override fun onResult(ret: QuecResult<QuecDeviceModel>) {
            // Skips the callback if the waiting coroutine was already cancelled, so a late reply
            // does not resume it.
            if (!cont.isActive) return
            if (ret.isSuccess) {
                val dev = ret.data as QuecDeviceModel
                DeviceConnectorFactory.create(dev).connect()
            }
            cont.resume(Unit)
        }
    }

    private class DeviceVerifyCallback(
        private val cont: CancellableContinuation<Boolean>
    ) : QuecCallback<QuecDeviceModel> {
        override fun onResult(ret: QuecResult<QuecDeviceModel>) {
            if (!cont.isActive) return
            if (ret.isSuccess) {
                // On success the model's isVerified flag is the result; any failure below gives
                // false.
                cont.resume((ret.data as QuecDeviceModel).isVerified)
                return
            }
            cont.resume(false)
        }
    }

    /**
     * Reply body for the auth-key request; only authKey is read.
     */
    private data class AuthKeyResp(
        val authKey: String
    ) : QuecBaseModel
}
