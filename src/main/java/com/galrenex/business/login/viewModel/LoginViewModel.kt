/*
 * Holds the login form's values in LiveData and runs two login flows, one for an email account and
 * one for a phone account, which share a single result callback. Each flow first checks the
 * account format. On a bad format it posts a toast and stops; otherwise it shows loading and calls
 * the user service. Errors from the service come back as toasts.
 */
package com.galrenex.business.login.viewModel

import androidx.lifecycle.MutableLiveData
import com.galrenex.app.usersdk.service.QuecUserService
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.business.login.model.SimBean
import com.galrenex.business.login.model.ToastModel
import com.galrenex.sdk.mvvm.QuecBaseViewModel
import com.galrenex.sdk.mvvm.ToastMessageFormatter
import util.AccountValidator
import util.CountryCodeUtils

class LoginViewModel : QuecBaseViewModel() {
    val agreeProtocol = MutableLiveData(false)
    val account = MutableLiveData("")
    val password = MutableLiveData("")
    /**
     * The default "86" is read only by loginByCode, which formats it before the service call.
     */
    val countryCode = MutableLiveData("86")
    val loading = MutableLiveData(false)
    val toast = MutableLiveData<ToastModel>()
    val sim = MutableLiveData<SimBean>()

    fun login() {
        // A bad email posts a type-4 toast and returns before showLoading, so no loading indicator
        // is left on.
        if (AccountValidator.isEmail(account.value) == false) {
            val toastModal = ToastModel()
            toastModal.type = 4
            toast.value = toastModal
            return
        }
        showLoading(true)
        QuecUserService.loginByEmailPassword(
            account.value ?: "",
            password.value ?: "",
            createLoginCallback()
        )
    }

    fun loginByCode() {
        // This is the same early exit as login, using type 3 when the account is not a phone
        // number.
        if (AccountValidator.isPhone(account.value) == false) {
            val toastModal = ToastModel()
            toastModal.type = 3
            toast.value = toastModal
            return
        }

        showLoading(true)
        QuecUserService.loginByPhonePassword(
            account.value ?: "",
            password.value ?: "",
            CountryCodeUtils.formatCountryCode(countryCode.value),
            createLoginCallback()
        )
    }

    // Hides the loading indicator, then flags success or posts an error toast
    private fun createLoginCallback(): QuecCallback<Unit> {
        // The callback calls showLoading(false) before branching, so both success and failure
        // clear the indicator.
        return QuecCallback {
            showLoading(false)
            if (it.isSuccess) {
                loading.value = true
                return@QuecCallback
            }
            val toastModal = ToastModel()
            toastModal.type = 5
            // The toast keeps the raw code alongside the formatted message.
            toastModal.code = it.code
            toastModal.msg = ToastMessageFormatter.getErrorMessage(it.code, it.msg)
            toast.value = toastModal
        }
    }
}
