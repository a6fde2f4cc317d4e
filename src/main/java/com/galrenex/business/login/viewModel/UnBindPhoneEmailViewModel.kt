package com.galrenex.business.login.viewModel

import androidx.lifecycle.MutableLiveData
import com.galrenex.app.usersdk.service.QuecUserService
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.business.login.model.ToastModel

/**
 * Unbinds the user's phone or email: a code (type 5, verify the user) goes to the bound account,
 * and once it checks out (navigateEvent true) the binding is deleted.
 */
class UnBindPhoneEmailViewModel : VerificationCodeViewModel() {
    @JvmField
    val toastLiveData = MutableLiveData<ToastModel>()
    @JvmField
    val unbindSuccessLiveData = MutableLiveData<Boolean>()

    override val toastTarget get() = toastLiveData

    fun sendPhoneCode() = sendCode(false, 5)

    fun sendEmailCode() = sendCode(true, 5)

    fun verifyPhoneCode(code: String) {
        this.code.value = code
        verifyCode(false, 5)
    }

    fun verifyEmailCode(code: String) {
        this.code.value = code
        verifyCode(true, 5)
    }

    fun unbind(email: Boolean) {
        showLoading(true)
        val done = QuecCallback<Unit> {
            showLoading(false)
            if (it.isSuccess) unbindSuccessLiveData.value = true else postError(it)
        }
        if (email) QuecUserService.unbindEmail(done) else QuecUserService.unbindPhone(done)
    }
}
