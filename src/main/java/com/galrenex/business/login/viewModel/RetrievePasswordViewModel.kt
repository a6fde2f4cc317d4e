package com.galrenex.business.login.viewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.galrenex.app.usersdk.service.QuecUserService
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.login.model.ToastModel
import com.galrenex.sdk.mvvm.QuecBaseViewModel
import com.galrenex.sdk.mvvm.ToastMessageFormatter
import util.CountryCodeUtils

/** Reset password step one: the account must be registered, then a code (type 2) is sent and checked. */
class RetrievePasswordViewModel : QuecBaseViewModel() {
    @JvmField
    val account = MutableLiveData("")
    @JvmField
    val code = MutableLiveData("")
    @JvmField
    val internationalCode = MutableLiveData("86")
    @JvmField
    val toastLiveData = MutableLiveData<ToastModel>()
    /** 1: send the code again, 2: the account is not registered */
    @JvmField
    val actionEvent = MutableLiveData<Int>()
    @JvmField
    val codeSentEvent = MutableLiveData<Boolean>()
    @JvmField
    val navigateEvent = MutableLiveData<Boolean>()

    fun sendEmailCode() {
        showLoading(true)
        QuecUserService.isEmailRegistered(account.value ?: "", registeredCallback { resendEmailCode() })
    }

    fun sendPhoneCode() {
        showLoading(true)
        QuecUserService.isPhoneRegistered(account.value ?: "", countryCode(), registeredCallback { resendPhoneCode() })
    }

    fun resendEmailCode() {
        showLoading(true)
        QuecUserService.sendEmailCode(2, account.value ?: "", codeSentCallback())
    }

    fun resendPhoneCode() {
        showLoading(true)
        QuecUserService.sendPhoneSmsCode(account.value ?: "", countryCode(), 2, codeSentCallback())
    }

    fun verifyEmailCode(context: Context, type: Int) {
        showLoading(true)
        QuecUserService.validateEmailCode(account.value ?: "", code.value ?: "", type, verifyCallback())
    }

    fun verifyPhoneCode(context: Context, type: Int) {
        showLoading(true)
        QuecUserService.validatePhoneSmsCode(account.value ?: "", countryCode(), code.value ?: "", type, verifyCallback())
    }

    private fun countryCode() = CountryCodeUtils.formatCountryCode(internationalCode.value)

    private fun registeredCallback(send: () -> Unit) = QuecCallback<Boolean> {
        showLoading(false)
        when {
            !it.isSuccess -> postError(it)
            it.data == true -> send()
            else -> actionEvent.value = 2
        }
    }

    private fun codeSentCallback() = QuecCallback<Unit> {
        showLoading(false)
        if (it.isSuccess) codeSentEvent.value = true else postError(it)
    }

    private fun verifyCallback() = QuecCallback<Unit> {
        showLoading(false)
        if (!it.isSuccess) postError(it)
        navigateEvent.value = it.isSuccess
    }

    private fun postError(result: QuecResult<*>) {
        val toast = ToastModel()
        toast.type = 1
        toast.code = result.code
        toast.msg = ToastMessageFormatter.getErrorMessage(result.code, result.msg)
        toastLiveData.value = toast
    }
}
