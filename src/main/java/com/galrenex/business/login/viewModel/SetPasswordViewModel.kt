/*
 * Finishes a registration or a password reset by sending the account, the code and the password
 * typed into password to QuecUserService. submit picks one of four calls from the type and from
 * whether the user name contains an @; any type other than 1 takes the reset path. A success sets
 * doneEvent, a failure puts the formatted server message in errorEvent, and the loading state
 * spans the call.
 */
package com.galrenex.business.login.viewModel

import androidx.lifecycle.MutableLiveData
import com.galrenex.app.usersdk.service.QuecUserService
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.sdk.mvvm.ToastMessageFormatter
import com.galrenex.sdk.mvvm.QuecBaseViewModel
import util.CountryCodeUtils

/** Last step of register (type 1) and reset password (type 2): sends the account, code and new password. */
class SetPasswordViewModel : QuecBaseViewModel() {
    val password = MutableLiveData("")
    /** The server's error message */
    val errorEvent = MutableLiveData<String>()
    val doneEvent = MutableLiveData<Boolean>()

    fun submit(userName: String, code: String, internationalCode: String?, type: Int) {
        val pwd = password.value ?: ""
        val ic = CountryCodeUtils.formatCountryCode(internationalCode)
        val cb = QuecCallback<Unit> {
            showLoading(false)
            if (it.isSuccess) {
                doneEvent.value = true
            } else {
                errorEvent.value = ToastMessageFormatter.getErrorMessage(it.code, it.msg)
            }
        }
        showLoading(true)
        val email = userName.contains("@")
        if (type == 1) {
            if (email) QuecUserService.registerByEmail(userName, pwd, code, cb)
            else QuecUserService.registerByPhone(userName, pwd, code, ic, cb)
        } else {
            // The reset calls take the code before the password, while the register calls take the
            // password first.
            if (email) QuecUserService.resetPasswordByEmail(userName, code, pwd, cb)
            else QuecUserService.resetPasswordByPhone(userName, code, pwd, ic, cb)
        }
    }
}
