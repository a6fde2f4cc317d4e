/*
 * Runs the first step of a password reset. sendEmailCode and sendPhoneCode first ask whether the
 * account held in the base class is registered, and only a registered account gets a type 2 code
 * through sendCode. The resend methods send straight away, without that check. Code checking goes
 * to the base class's verifyCode with the caller's type.
 */
package com.galrenex.business.login.viewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.galrenex.app.usersdk.service.QuecUserService
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.business.login.model.ToastModel

/** Reset password step one: the account must be registered, then a code (type 2) is sent and checked. */
class RetrievePasswordViewModel : VerificationCodeViewModel() {
    @JvmField
    val toastLiveData = MutableLiveData<ToastModel>()
    /* actionEvent: 1 send the code again, 2 the account is not registered */

    override val toastTarget get() = toastLiveData

    fun sendEmailCode() {
        showLoading(true)
        QuecUserService.isEmailRegistered(account.value ?: "", registeredCallback { resendEmailCode() })
    }

    fun sendPhoneCode() {
        showLoading(true)
        QuecUserService.isPhoneRegistered(account.value ?: "", countryCode(), registeredCallback { resendPhoneCode() })
    }

    fun resendEmailCode() = sendCode(true, 2)

    fun resendPhoneCode() = sendCode(false, 2)

    fun verifyEmailCode(context: Context, type: Int) = verifyCode(true, type)

    fun verifyPhoneCode(context: Context, type: Int) = verifyCode(false, type)

    private fun registeredCallback(send: () -> Unit) = QuecCallback<Boolean> {
        showLoading(false)
        when {
            !it.isSuccess -> postError(it)
            // Only an explicit true sends the code. False or null data reports the account as
            // unregistered through actionEvent 2, and a failed call becomes a toast.
            it.data == true -> send()
            else -> actionEvent.value = 2
        }
    }
}
