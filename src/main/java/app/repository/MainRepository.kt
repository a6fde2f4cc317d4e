/*
 * Wraps user, device and push-token service calls behind one object. Device lists come from
 * QuecDeviceService as QuecDeviceModel pages and are converted to DeviceModel pages before they
 * reach the caller. The FCM token is read from PreferenceStore and posted over HttpService.
 * Push-token and FCM results are only logged.
 */
package app.repository

import com.galrenex.app.device.bean.QuecDeviceListParamsModel
import com.galrenex.app.device.deviceservice.QuecDeviceService
import com.galrenex.app.usersdk.bean.QuecUserModel
import com.galrenex.app.usersdk.service.PushTokenService
import com.galrenex.app.usersdk.service.QuecUserService
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecPageResponse
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.device.list.api.model.DeviceModel
import session.AccountSession
import app.http.HttpService
import app.http.JsonCallback
import http.HttpMethod
import app.log.Logger as AppLog
import network.HeaderManager
import preference.PreferenceStore

object MainRepository {

    /**
     * Converts each QuecDeviceModel with DeviceModel.transform, keeping list order, then passes
     * the original page and the converted list to QuecPageResponse.transform.
     */
    private fun handleDeviceList(
        callback: QuecCallback<QuecPageResponse<DeviceModel>>,
        result: QuecResult<QuecPageResponse<QuecDeviceModel>>
    ) {
        if (result.isSuccess) {
            val page = result.data
            val responseList = page.list
            val deviceBeans: MutableList<DeviceModel> = ArrayList()
            for (device in responseList) {
                deviceBeans.add(DeviceModel.transform(device))
            }
            val pageResponse = QuecPageResponse.transform(page, deviceBeans)
            callback.onResult(QuecResult<QuecPageResponse<DeviceModel>>(true, pageResponse))
        } else {
            // On failure no conversion runs; newErrorInstance retypes the failed result so the
            // callback still gets a failure instead of data.
            callback.onResult(result.newErrorInstance<QuecPageResponse<DeviceModel>>())
        }
    }

    fun registerFcmToken() {
        val needRegisterFcmToken = PreferenceStore.getInstance().get("fcm_token", "") as String
        // An empty stored token, which is also the default when the key is absent, means nothing
        // to register, so no request is sent.
        if (needRegisterFcmToken.isEmpty()) {
            return
        }
        val params = HashMap<String, String>()
        params["fcmRegistToken"] = needRegisterFcmToken
        // The POST result goes to FcmTokenCallback, which ignores a successful body and only logs
        // the error message on failure.
        HeaderManager.getInstance().create(HttpService::class.java)
            .request(AccountSession.getBaseUrl() + "/enduserapi/setFcmRegistToken",
                HttpMethod.POST,
                params,
                FcmTokenCallback())
    }

    fun fetchUser(callback: QuecCallback<QuecUserModel>) {
        QuecUserService.fetchUserInfo(callback)
    }


    fun addPushToken(token: String) {
        // The result is logged whether it succeeded or not, and nothing reaches the caller.
        PushTokenService.addPushToken(token) { result: QuecResult<Unit> -> logPushTokenResult(result) }
    }

    fun fetchDeviceList(callback: QuecCallback<QuecPageResponse<DeviceModel>>) {
        val paramsModel = QuecDeviceListParamsModel()
        paramsModel.pageNumber = 1
        // Page 1 with size 10000 asks for all devices in one request; a user with more than 10000
        // devices would receive only the first 10000.
        paramsModel.pageSize = 10000
        QuecDeviceService.queryDeviceList(paramsModel) { result ->
            handleDeviceList(callback, result)
        }
    }


    class FcmTokenCallback internal constructor() : JsonCallback<String>() {
        override
        fun onText(result: String) {

        }

        override
        fun onError(e: Throwable) {
            AppLog.error(e.message)
        }
    }

    private fun logPushTokenResult(result: QuecResult<*>) {
        AppLog.info("MainRepository", "addPushToken ret: $result")
    }
}
