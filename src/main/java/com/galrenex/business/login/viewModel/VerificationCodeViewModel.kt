/*
 * Shares the send-and-verify flow of the code steps of the login screens. Subclasses fill account,
 * code and internationalCode, then call sendCode and verifyCode with their code type; each call
 * shows a loading state, which its callback hides. Outcomes go to codeSentEvent or navigateEvent.
 * Failures become type 1 toasts, placed on whatever LiveData the subclass names as toastTarget.
 */
package com.galrenex.business.login.viewModel

import androidx.lifecycle.MutableLiveData
import com.galrenex.app.usersdk.service.QuecUserService
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.login.model.ToastModel
import com.galrenex.sdk.mvvm.QuecBaseViewModel
import com.galrenex.sdk.mvvm.ToastMessageFormatter
import util.CountryCodeUtils

/** The account, code and events of a screen that sends a verification code and checks it. */
abstract class VerificationCodeViewModel : QuecBaseViewModel() {
    @JvmField
    val account = MutableLiveData("")
    @JvmField
    val code = MutableLiveData("")
    /**
     * Defaults to 86 until the screen sets another code; countryCode formats it for the phone
     * calls in sendCode and verifyCode.
     */
    @JvmField
    val internationalCode = MutableLiveData("86")
    @JvmField
    val actionEvent = MutableLiveData<Int>()
    @JvmField
    val navigateEvent = MutableLiveData<Boolean>()
    @JvmField
    val codeSentEvent = MutableLiveData<Boolean>()

    /** Where the screen reads error toasts. */
    protected abstract val toastTarget: MutableLiveData<ToastModel>

    protected fun sendCode(email: Boolean, type: Int) {
        showLoading(true)
        val sent = QuecCallback<Unit> {
            showLoading(false)
            if (it.isSuccess) codeSentEvent.value = true else postError(it)
        }
        if (email) {
            QuecUserService.sendEmailCode(type, account.value ?: "", sent)
        } else {
            QuecUserService.sendPhoneSmsCode(account.value ?: "", countryCode(), type, sent)
        }
    }

    protected fun verifyCode(email: Boolean, type: Int) {
        showLoading(true)
        val verified = QuecCallback<Unit> {
            showLoading(false)
            if (!it.isSuccess) postError(it)
            // Set on both outcomes, after any toast, so observers see false as well as true.
            navigateEvent.value = it.isSuccess
        }
        if (email) {
            QuecUserService.validateEmailCode(account.value ?: "", code.value ?: "", type, verified)
        } else {
            QuecUserService.validatePhoneSmsCode(account.value ?: "", countryCode(), code.value ?: "", type, verified)
        }
    }

    protected fun countryCode(): String = CountryCodeUtils.formatCountryCode(internationalCode.value)

    protected fun postError(result: QuecResult<*>) {
        // Each subclass routes this to its own LiveData by overriding toastTarget, so one error
        // path serves every screen built on this class.
        toastTarget.value = errorToast(result)
    }

    /** The server's error (type 1) as a toast. */
    protected fun errorToast(result: QuecResult<*>): ToastModel {
        val toast = ToastModel()
        toast.type = 1
        toast.code = result.code
        // The text comes from ToastMessageFormatter, which gets both the result code and the
        // server's message.
        toast.msg = ToastMessageFormatter.getErrorMessage(result.code, result.msg)
        return toast
    }
}
