/*
 * Loads and saves push-notification settings and reads the voice and SMS push statuses, publishing
 * each result through LiveData for the screen to observe. A successful save triggers
 * fetchPushSettings, so observers receive the stored settings after every update. queryPushStatus
 * asks the push SDK only about channels that smsSetting or callSetting enable, and those getters
 * read OEM configuration each time they are accessed.
 */
package com.galrenex.business.personal.center.viewModel

import androidx.lifecycle.MutableLiveData
import com.galrenex.app.quecnetwork.v2.QuecHttpError
import com.galrenex.app.usersdk.bean.QuecPushSettingModel
import com.galrenex.app.usersdk.service.PushService
import com.galrenex.basic.common.scope.QuecScope
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.oem.config.QuecOemAppConfig
import com.galrenex.oem.config.common.QuecUserCenterSubModel
import com.galrenex.sdk.add.values.push.QuecAddValuesPushSdk
import com.galrenex.sdk.mvvm.QuecBaseViewModel

class PushSettingViewModel : QuecBaseViewModel() {

    /**
     * Updated only after a successful fetch; a failed fetch leaves the previous value in place.
     */
    val pushSettingLiveData: MutableLiveData<QuecPushSettingModel> = MutableLiveData()
    val smsPushStatusLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val callPushStatusLiveData: MutableLiveData<Boolean> = MutableLiveData()

    fun updatePushSetting(pushSettingModel: QuecPushSettingModel) {
        showLoading(true)
        // On success the loading indicator stays on because fetchPushSettings then manages it; on
        // failure it is hidden here before the error is reported.
        PushService.updateSetting(pushSettingModel) { result ->
            if (result.isSuccess) {
                fetchPushSettings()
            } else {
                showLoading(false)
                handleError(result)
            }
        }
    }

    fun fetchPushSettings() {
        showLoading(true)
        PushService.queryPushSettings { result ->
            if (result.isSuccess) {
                pushSettingLiveData.postValue(result.data)
            } else {
                handleError(result)
            }
            // Runs after both outcomes and hides the indicator on the main thread 200 ms later.
            ThreadUtils.runOnMainThreadDelayed(200) {
                showLoading(false)
            }
        }
    }

    /**
     * 加载电话和短信推送信息
     */
    fun queryPushStatus() {
        showLoading(true)
        val merchantNo = QuecOemAppConfig.business.merchantNo
        QuecScope.safeLaunch(onFail = {
            showLoading(false)
        }) {
            try {
                // Both queries share one try block, so if the VOICE query throws, the SMS query is
                // skipped and only the error is shown.
                if (callSetting != null) {
                    val callStatus = QuecAddValuesPushSdk.queryPushStatus(merchantNo, "VOICE")
                    callPushStatusLiveData.postValue(callStatus)
                }
                if (smsSetting != null) {
                    val smsStatus = QuecAddValuesPushSdk.queryPushStatus(merchantNo, "SMS")
                    smsPushStatusLiveData.postValue(smsStatus)
                }
            } catch (error: QuecHttpError) {
                ThreadUtils.runOnMainThread {
                    showError(error.code, error.message)
                }
            } finally {
                showLoading(false)
            }
        }
    }

    /**
     * Computed on every read: null when the SMS flag is off, otherwise the dedicated sms entry,
     * otherwise the first settings config with identifier user_center_sms, otherwise null.
     */
    val smsSetting: QuecUserCenterSubModel?
        get() {
            if (!QuecOemAppConfig.business.isShowSmsPush) {
                return null
            }
            QuecOemAppConfig.userCenter.sms?.let {
                return it
            }
            QuecOemAppConfig.userCenter.settings?.configs?.forEach {
                if (it.identifier == "user_center_sms") {
                    return it
                }
            }
            return null
        }

    /**
     * Uses the same lookup order as smsSetting, but keyed on the phone flag, the call entry and
     * identifier user_center_call.
     */
    val callSetting: QuecUserCenterSubModel?
        get() {
            if (!QuecOemAppConfig.business.isShowPhonePush) {
                return null
            }
            QuecOemAppConfig.userCenter.call?.let {
                return it
            }
            QuecOemAppConfig.userCenter.settings?.configs?.forEach {
                if (it.identifier == "user_center_call") {
                    return it
                }
            }
            return null
        }

}
