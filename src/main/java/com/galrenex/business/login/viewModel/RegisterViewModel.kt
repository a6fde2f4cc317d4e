/*
 * Runs the first step of registration on top of VerificationCodeViewModel. submitRegister asks the
 * server whether the account is taken and answers through actionEvent. The send and submit methods
 * then act on the account and code held in the base class: sending always uses code type 1, and
 * checking uses the caller's type. An @ in the account selects the email calls; otherwise the
 * phone calls get the base class's country code.
 */
package com.galrenex.business.login.viewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.galrenex.app.usersdk.service.QuecUserService
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.business.login.model.ToastModel

/** Register step one: check the account is free, send a code (type 1) and check it. */
class RegisterViewModel : VerificationCodeViewModel() {
    @JvmField
    val agreed = MutableLiveData(false)
    @JvmField
    val toastEvent = MutableLiveData<ToastModel>()
    /* actionEvent: 1 the account already exists, 2 request a verification code */

    override val toastTarget get() = toastEvent

    fun submitRegister(account: String?) {
        val acc = account ?: ""
        val cb = QuecCallback<Boolean> {
            showLoading(false)
            if (it.isSuccess) {
                // A true answer means the account is taken (1); false or null data means it is
                // free (2).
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

    fun sendEmailCode() = sendCode(true, 1)

    fun sendPhoneCode() = sendCode(false, 1)

    fun submitCode(context: Context, type: Int) = verifyCode(true, type)

    fun submitPhoneCode(context: Context, type: Int) = verifyCode(false, type)
}
