/*
 * Binds a freshly paired device to the user's account through one of several server requests, then
 * reports the outcome in the form each caller expects. The Wi-Fi path runs from bindDevice through
 * bindWifiDevice, which picks a FamilyDeviceBinder or IDevService request. Every request's
 * callback is turned into a QuecResult, and bindDevice then maps that to a PairingError.
 * Pure-Bluetooth and near-bind calls wrap QuecDeviceService callbacks in cancellable coroutines
 * that throw QuecError on failure. The binding-info lookup is a plain GET whose answer goes
 * straight to the caller's callback.
 */
package app.device.binding

import android.text.TextUtils
import session.AccountSession
import app.log.Logger
import http.HttpMethod
import app.pairing.PairingDeviceInfo
import app.pairing.PairingError
import com.galrenex.app.device.bean.QuecPureBtResetEnterModel
import com.galrenex.app.device.bean.QuecPureBtResetModel
import com.galrenex.app.device.deviceservice.IDevService
import com.galrenex.app.device.deviceservice.QuecDeviceService
import com.galrenex.app.device.utils.ServiceManager
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack
import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.app.smart_home_sdk.devicebean.BindWifi
import com.galrenex.app.smart_home_sdk.devicebean.BindWifiBitmask
import devicemodule.ServiceRegistry
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecError
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.basic.common.utils.TimeZoneUtils
import com.galrenex.business.smart.config.device.bean.DeviceBingdingResult as DeviceBindingResult
import com.galrenex.sdk.smart.config.bean.QuecDeviceBindingInfoModel
import com.galrenex.sdk.smart.config.bean.ResetRequest
import com.galrenex.sdk.smart.config.manager.DeviceConfigHolder
import com.galrenex.sdk.smart.config.manager.RecordManager
import com.galrenex.sdk.smart.config.utils.PairingDeviceParams
import family.FamilyDeviceBinder
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Stateless singleton: every method takes all its inputs as arguments, apart from the pending SSID
 * read in bindDevice and the session base URL.
 */
object DeviceBindingRepository {
    
    /**
     * 绑定设备（网络相关）
     */
    
    suspend fun bindDevice(pairDevice: PairingDeviceInfo, authCode: String): PairingError? = suspendCoroutine { cont ->
            // 请求未成功时保持为 null
            var pairingError: PairingError? = null

            // The callback is the only place the coroutine resumes. With plain suspendCoroutine
            // there is no cancellation hook, and resuming a second time would throw
            // IllegalStateException.
            bindWifiDevice(pairDevice.deviceName, pairDevice.bleDevice.pk, pairDevice.bleDevice.dk, authCode, pairDevice.bleDevice.capabilitiesBitmask, DeviceConfigHolder.pendingSsid, QuecCallback { ret ->
                if (ret.isSuccess) {
                    // A transport success is not enough. Any server code other than 200, for
                    // example 403, takes the else branch and becomes a BLE binding failure that
                    // carries the server's msg and code.
                    if (ret.code == 200) {
                        // Fire-and-forget: the time-zone call's outcome is only logged and never
                        // changes the PairingError returned here.
                        setTimeZone(pairDevice.bleDevice.pk, pairDevice.bleDevice.dk)

                        // The logo, name and binding mode below are written onto the caller's
                        // pairDevice, so the caller sees them once the coroutine resumes.
                        val deviceBindingResult = ret.data as DeviceBindingResult
                        if (!TextUtils.isEmpty(deviceBindingResult.productLogo)) {
                            pairDevice.productLogo = deviceBindingResult.productLogo
                        }
                        // A user-chosen name is never overwritten. A default name is replaced only
                        // when the server sent a non-empty productName.
                        if (!pairDevice.bleDevice.hasCustomName()) {
                            if (!TextUtils.isEmpty(deviceBindingResult.productName)) {
                                // The new name is productName followed by the suffix
                                // PairingDeviceParams derives from dk.
                                pairDevice.deviceName = deviceBindingResult.productName + PairingDeviceParams.getDeviceSuffix(pairDevice.bleDevice.dk)
                            }
                        }
                        pairDevice.bindingMode = deviceBindingResult.bindingMode
                        pairingError = PairingError(PairingError.PairingErrorCode.QUEC_PAIRING_WIFI_BINDING_SUCCESS)
                    } else {
                        // Records the server code and message so the failure can be traced later
                        // in the pairing record.
                        RecordManager.setStatePrefix("binDevice fail: " + ret.code + " - " + ret.msg)
                        pairingError = PairingError(PairingError.PairingErrorCode.QUEC_PAIRING_BLE_BINDING_FAIL,
                            PairingError.PairingErrorCode.QUEC_PAIRING_BLE_BINDING_FAIL.code, ret.msg, ret.code
                        )
                    }
                }

                cont.resumeWith(Result.success(pairingError))
            })
    }

    fun bindWifiDevice(deviceName: String?, pk: String?, dk: String?, authCod: String?, capabilitiesBitmask: Int, fid: String?, quecCallback: QuecCallback<DeviceBindingResult>) {
        // A non-empty pending SSID (passed as fid) selects the FamilyDeviceBinder requests. An
        // empty or null one falls back to IDevService.
        if (!TextUtils.isEmpty(fid)) {
            // A bitmask above zero selects the request variant that sends capabilitiesBitmask. A
            // bitmask of zero or below sends the plain BindWifi body.
            if (capabilitiesBitmask > 0) {
                val bindWifi = BindWifiBitmask()
                bindWifi.authCode = authCod
                bindWifi.dk = dk
                bindWifi.pk = pk
                bindWifi.deviceName = deviceName
                bindWifi.fid = fid
                bindWifi.capabilitiesBitmask = capabilitiesBitmask

                bindWifiBitmask(bindWifi, quecCallback)
            } else {
                val bindWifi = BindWifi()
                bindWifi.authCode = authCod
                bindWifi.dk = dk
                bindWifi.pk = pk
                bindWifi.deviceName = deviceName
                bindWifi.fid = fid

                bindWifi(bindWifi, quecCallback)
            }
        } else {
            // On this path deviceName, pk, dk and authCod must all be non-null, because the !!
            // operators throw NullPointerException otherwise.
            bindDeviceByWifi2(deviceName!!, pk!!, dk!!, authCod!!, capabilitiesBitmask, quecCallback)
        }
    }

    /**
     * The two IDevService overloads differ only in whether the bitmask is sent, with the same
     * greater-than-zero rule as bindWifiDevice. Both map their callbacks identically.
     */
    private fun bindDeviceByWifi2(deviceName: String, pk: String, dk: String, authCod: String, capabilitiesBitmask: Int, quecCallback: QuecCallback<DeviceBindingResult>) {
        if (capabilitiesBitmask > 0) {
            ServiceManager.getInstance().get(IDevService::class.java).bindDeviceByWifi(deviceName, pk, dk, authCod, capabilitiesBitmask, object: IHttpCallBack {
                override fun onSuccess(result: String) {
                    // isSuccess=true only means the HTTP call completed. The server's own code and
                    // msg are passed through for bindDevice to check against 200.
                    val apiResult = GsonUtil.parseResult(result, DeviceBindingResult::class.java)
                    quecCallback.onResult(QuecResult(true, apiResult.data, apiResult.code, apiResult.msg))
                    Logger.debug("bindDeviceByWifi--:" + result)
                }

                override fun onError(e: Throwable) {
                    Logger.error("QuecSmartConfigRepository", e)
                    // A transport error becomes isSuccess=false with an empty result, code 0 and
                    // empty msg. bindDevice turns this into a null PairingError.
                    quecCallback.onResult(QuecResult(false, DeviceBindingResult(), 0, ""))
                }
            })
        } else {
            ServiceManager.getInstance().get(IDevService::class.java).bindDeviceByWifi(deviceName, pk, dk, authCod, object: IHttpCallBack {
                override fun onSuccess(result: String) {
                    val apiResult = GsonUtil.parseResult(result, DeviceBindingResult::class.java)
                    quecCallback.onResult(QuecResult(true, apiResult.data, apiResult.code, apiResult.msg))
                    Logger.debug("bindDeviceByWifi--:" + result)
                }

                override fun onError(e: Throwable) {
                    Logger.error("QuecSmartConfigRepository", e)
                    quecCallback.onResult(QuecResult(false, DeviceBindingResult(), 0, ""))
                }
            })
        }
    }

    private fun bindWifi(bindWifi: BindWifi, quecCallback: QuecCallback<DeviceBindingResult>) {
        // Uses the FamilyDeviceBinder from ServiceRegistry and maps its callbacks in the same way
        // as the IDevService path.
        ServiceRegistry.get(FamilyDeviceBinder::class.java).bindByWifi(bindWifi, object: IHttpCallBack{
            override fun onSuccess(result: String) {
                val apiResult = GsonUtil.parseResult(result, DeviceBindingResult::class.java)
                quecCallback.onResult(QuecResult(true, apiResult.data, apiResult.code, apiResult.msg))
                Logger.debug("bindDeviceByWifi--:" + result)
            }

            override fun onError(e: Throwable) {
                Logger.error("QuecSmartConfigRepository", e)
                quecCallback.onResult(QuecResult(false, DeviceBindingResult(), 0, ""))
            }
        })
    }

    private fun bindWifiBitmask(bindWifi: BindWifiBitmask, quecCallback: QuecCallback<DeviceBindingResult>) {
        // Same as bindWifi, except that the BindWifiBitmask body also carries capabilitiesBitmask
        // and the debug log line has its own label.
        ServiceRegistry.get(FamilyDeviceBinder::class.java).bindByWifiWithBitmask(bindWifi, object: IHttpCallBack{
            override fun onSuccess(result: String) {
                val apiResult = GsonUtil.parseResult(result, DeviceBindingResult::class.java)
                quecCallback.onResult(QuecResult(true, apiResult.data, apiResult.code, apiResult.msg))
                Logger.debug("bindDeviceByWifiWithBitMask--:" + result)
            }

            override fun onError(e: Throwable) {
                Logger.error("QuecSmartConfigRepository", e)
                quecCallback.onResult(QuecResult(false, DeviceBindingResult(), 0, ""))
            }

        })
    }

    fun setTimeZone(pk: String, dk: String) {
        // getTimeZone must return non-null here, because the !! on the next call throws otherwise.
        val tz = TimeZoneUtils.getTimeZone()
        val tzName = TimeZoneUtils.getTimeZoneName()
        QuecDeviceService.setDeviceTimeZone(pk, dk, tz!!, tzName) { ret ->
            logTimeZoneResult(ret)
            // The callback's function type expects a Unit result, so the lambda ends with Unit
            // after logging.
            Unit
        }
    }
    
    private fun logTimeZoneResult(ret: QuecResult<*>) {
        Logger.info("QuecSmartConfigRepository", "set time zone ret: $ret")
    }

    
    /**
     * 获取设备绑定信息（网络相关）
     */
    
    fun getDeviceBindingInfo(pk: String, dk: String, callback: QuecCallback<QuecDeviceBindingInfoModel>) {
        // The endpoint path is appended to the current session's base URL, so the request goes to
        // whichever server the session points at.
        val path = AccountSession.getBaseUrl() + "/enduserapi/getDeviceBindingInfo"
        // pk and dk travel as URL query parameters, and the GET sends no body (null below). The
        // typed response or error goes to the caller's callback unchanged.
        val requestOption = QuecRequestOption().apply { urlParams = mutableMapOf("pk" to pk, "dk" to dk) }
        NetworkClient.request(path, HttpMethod.GET, QuecDeviceBindingInfoModel::class.java, null, requestOption, callback)
    }
    
    
    /**
     * 纯蓝牙设备
     */
    
    /**
     * 绑定设备（蓝牙相关）
     */
    
    suspend fun enterPureBtReset(list: List<ResetRequest>): QuecPureBtResetModel? = suspendCancellableCoroutine { cont ->
        val paramList = list.map { reset ->
            QuecPureBtResetEnterModel(reset.bleDevice.pk, reset.bleDevice.dk) }

        // Builds one enter model per ResetRequest, keeping the list order. An empty list sends an
        // empty request list.
        QuecDeviceService.requestPureBtResetEnter(paramList, QuecCallback { ret ->
            if (cont.isActive) {
                if (ret.isSuccess) {
                    cont.resumeWith(Result.success(ret.data))
                } else {
                    // Failure surfaces as a thrown QuecError with the server code and msg, so
                    // callers must catch it rather than check a null return.
                    cont.resumeWithException(QuecError(ret.code, ret.msg))
                }
            }
        })
    }

    /**
     * Passes null for the fourth argument of bindDeviceByPureBt, and note that its argument order
     * differs from this method's. Success resumes with Unit. Failure records the code and message,
     * then throws QuecError.
     */
    suspend fun bindPureBtDevice(pk: String, dk: String, deviceName: String,
                                 capabilitiesBitmask: Int, encryptedBindingCode: String,
                                 random: String, encryptedNewBindingSecret: String, encryptedOldBindingSecret: String): Unit = suspendCancellableCoroutine { cont ->
        QuecDeviceService.bindDeviceByPureBt(encryptedBindingCode, pk, dk, null, random, deviceName,
            capabilitiesBitmask, encryptedNewBindingSecret, encryptedOldBindingSecret,
            QuecCallback { ret ->
                if (cont.isActive) {
                    if (ret.isSuccess) {
                        cont.resumeWith(Result.success(Unit))
                    } else {
                        RecordManager.setStatePrefix("bindDeviceByPureBt fail: " + ret.code + ", " + ret.msg)
                        cont.resumeWithException(QuecError(ret.code, ret.msg))
                    }
                }
            })
    }

    /**
     * 绑定设备（网络相关）
     */
    suspend fun bindNearDevice(pk: String, dk: String, deviceName: String,
                               capabilitiesBitmask: Int, random: String,
                               encryptedBindingSecret: String): String = suspendCancellableCoroutine { cont ->
        QuecDeviceService.requestNearBind(
            pk, dk, null, random, deviceName, capabilitiesBitmask,
            encryptedBindingSecret, QuecCallback { ret ->
                if (cont.isActive) {
                    if (ret.isSuccess) {
                        val model = ret.data
                        // Returns the authKey from the near-bind response. If either the data or
                        // authKey is null, the result is an empty string instead of a failure.
                        cont.resumeWith(Result.success(model?.authKey ?: ""))
                    } else {
                        // Only server-reported failures are recorded here. A cancelled coroutine
                        // skips both branches and records nothing.
                        RecordManager.setStatePrefix("bindNearDevice fail: " + ret.code + ", " + ret.msg)
                        cont.resumeWithException(QuecError(ret.code, ret.msg))
                    }
                }
            })
    }


}
