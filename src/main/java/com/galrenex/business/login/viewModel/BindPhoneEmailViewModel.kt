package com.galrenex.business.login.viewModel

import androidx.lifecycle.MutableLiveData
import com.galrenex.app.usersdk.service.QuecUserService
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.business.login.R
import com.galrenex.business.login.model.ToastModel

/**
 * Binds a phone or an email to the logged-in user: the typed account must not belong to another
 * user, then a code (type 4) is sent to it, and the bind call carries the code.
 */
class BindPhoneEmailViewModel : VerificationCodeViewModel() {
    @JvmField
    val phoneLiveData = MutableLiveData<String>()
    @JvmField
    val emailLiveData = MutableLiveData<String>()
    /** Errors of the send step (type 1: the server's message). */
    @JvmField
    val errorLiveData = MutableLiveData<ToastModel>()
    @JvmField
    val codeSentLiveData = codeSentEvent
    @JvmField
    val bindSuccessLiveData = MutableLiveData<Boolean>()
    /** A failed bind (e.g. a wrong code). */
    @JvmField
    val resultLiveData = MutableLiveData<ToastModel>()
    /** Why no code was sent: the account belongs to another user. */
    @JvmField
    val tipLiveData = MutableLiveData<String>()

    override val toastTarget get() = errorLiveData

    fun sendPhoneCode() {
        account.value = phoneLiveData.value?.trim()
        showLoading(true)
        QuecUserService.isPhoneRegistered(account.value ?: "", countryCode(),
            freeAccountCallback(R.string.quec_login_phone_bound_other) { sendCode(false, 4) })
    }

    fun sendEmailCode() {
        account.value = emailLiveData.value?.trim()
        showLoading(true)
        QuecUserService.isEmailRegistered(account.value ?: "",
            freeAccountCallback(R.string.quec_login_email_bound_other) { sendCode(true, 4) })
    }

    /** The code goes with the phone it was sent to. */
    fun verifyPhoneCode(code: String) {
        showLoading(true)
        QuecUserService.bindPhone(account.value ?: "", code, countryCode(), boundCallback())
    }

    fun verifyEmailCode(code: String) {
        showLoading(true)
        QuecUserService.bindEmail(account.value ?: "", code, boundCallback())
    }

    private fun freeAccountCallback(takenTip: Int, send: () -> Unit) = QuecCallback<Boolean> {
        showLoading(false)
        when {
            !it.isSuccess -> postError(it)
            it.data == true -> tipLiveData.value = context.getString(takenTip)
            else -> send()
        }
    }

    private fun boundCallback() = QuecCallback<Unit> {
        showLoading(false)
        if (it.isSuccess) bindSuccessLiveData.value = true else resultLiveData.value = errorToast(it)
    }
}
