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

/** Register step one: check the account is free, send a code (type 1) and check it. */
class RegisterViewModel : QuecBaseViewModel() {
    @JvmField
    val account = MutableLiveData("")
    @JvmField
    val code = MutableLiveData("")
    @JvmField
    val internationalCode = MutableLiveData("86")
    @JvmField
    val agreed = MutableLiveData(false)
    @JvmField
    val toastEvent = MutableLiveData<ToastModel>()
    /** 1: the account already exists, 2: request a verification code */
    @JvmField
    val actionEvent = MutableLiveData<Int>()
    @JvmField
    val navigateEvent = MutableLiveData<Boolean>()
    @JvmField
    val codeSentEvent = MutableLiveData<Boolean>()

    fun submitRegister(account: String?) {
        val acc = account ?: ""
        val cb = QuecCallback<Boolean> {
            showLoading(false)
            if (it.isSuccess) {
                actionEvent.value = if (it.data == true) 1 else 2
            } else {
                postError(it)
            }
        }
        showLoading(true)
        if (acc.contains("@")) {
            QuecUserService.isEmailRegistered(acc, cb)
        } else {
            QuecUserService.isPhoneRegistered(acc, countryCode(), cb)
        }
    }

    fun sendEmailCode() {
        showLoading(true)
        QuecUserService.sendEmailCode(1, account.value ?: "", codeSentCallback())
    }

    fun sendPhoneCode() {
        showLoading(true)
        QuecUserService.sendPhoneSmsCode(account.value ?: "", countryCode(), 1, codeSentCallback())
    }

    fun submitCode(context: Context, type: Int) {
        showLoading(true)
        QuecUserService.validateEmailCode(account.value ?: "", code.value ?: "", type, verifyCallback())
    }

    fun submitPhoneCode(context: Context, type: Int) {
        showLoading(true)
        QuecUserService.validatePhoneSmsCode(account.value ?: "", countryCode(), code.value ?: "", type, verifyCallback())
    }

    private fun countryCode() = CountryCodeUtils.formatCountryCode(internationalCode.value)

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
        toastEvent.value = toast
    }
}
