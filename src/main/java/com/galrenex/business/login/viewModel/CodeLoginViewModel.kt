/*
 * Holds the form state of a one-time-code login screen and calls QuecUserService in two steps:
 * requestCode sends a login code to the account, then submitCode logs in with the code typed into
 * verificationCode. The account text picks the channel for sending: any @ means email, anything
 * else means SMS with the formatted country code. Both steps show a loading state until their
 * callback runs. Failures become type 2 toasts on toastEvent, and outcomes arrive through
 * codeSentEvent and loginResultEvent.
 */
package com.galrenex.business.login.viewModel

import androidx.lifecycle.MutableLiveData
import com.galrenex.app.usersdk.service.QuecUserService
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.login.model.ToastModel
import com.galrenex.sdk.mvvm.QuecBaseViewModel
import com.galrenex.sdk.mvvm.ToastMessageFormatter
import helpers.CountryStore
import util.CountryCodeUtils

/** Login by one-time code: sends a login code (type 3) and logs in with it. */
class CodeLoginViewModel : QuecBaseViewModel() {
    @JvmField
    val account = MutableLiveData("")
    @JvmField
    val verificationCode = MutableLiveData("")
    /**
     * Starts from the country saved in CountryStore, read once when the view model is built.
     */
    @JvmField
    val countryCode = MutableLiveData(CountryStore.getSavedCountry().internationalCode)
    @JvmField
    val agreeChecked = MutableLiveData(false)
    @JvmField
    val toastEvent = MutableLiveData<ToastModel>()
    @JvmField
    val codeSentEvent = MutableLiveData<Boolean>()
    @JvmField
    val loginResultEvent = MutableLiveData<Boolean>()

    fun requestCode() {
        val acc = account.value ?: ""
        showLoading(true)
        val cb = QuecCallback<Unit> {
            showLoading(false)
            if (it.isSuccess) codeSentEvent.value = true else postError(it)
        }
        if (acc.contains("@")) {
            QuecUserService.sendEmailCode(3, acc, cb)
        } else {
            QuecUserService.sendPhoneSmsCode(acc, CountryCodeUtils.formatCountryCode(countryCode.value), 3, cb)
        }
    }

    /** loginType 3 is the login code. */
    fun submitCode(loginType: Int) {
        showLoading(true)
        QuecUserService.loginByPhoneSmsCode(
            account.value ?: "",
            verificationCode.value ?: "",
            CountryCodeUtils.formatCountryCode(countryCode.value),
            QuecCallback {
                showLoading(false)
                // loginResultEvent is set after any toast and gets false on failure, so observers
                // hear both outcomes.
                if (!it.isSuccess) postError(it)
                loginResultEvent.value = it.isSuccess
            }
        )
    }

    private fun postError(result: QuecResult<*>) {
        val toast = ToastModel()
        toast.type = 2
        toast.code = result.code
        toast.msg = ToastMessageFormatter.getErrorMessage(result.code, result.msg)
        toastEvent.value = toast
    }
}
