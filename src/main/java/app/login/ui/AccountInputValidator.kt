/*
 * Sets the password button and the clear icon from the length of the input, and checks an account
 * string as a phone number or an email depending on LoginRegion's mode, showing an error through
 * ErrorNotifier when it is rejected. The with-clear variant handles the empty case itself and
 * hands non-empty input to updatePasswordButton, so the enable rule lives in one place. Disabled
 * buttons are dimmed to alpha 0.45, and enabled buttons are set back to 1.0.
 */
package app.login.ui

import notifier.ErrorNotifier

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button

import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.business.login.R
import com.galrenex.oem.config.utils.QuecDarkModeUtil

/**
 * 账号输入校验工具，封装账号输入的按钮状态更新和校验逻辑。
 */
object AccountInputValidator {


    /**
     * 更新密码按钮状态，并控制清除按钮的显示（传入 View）
     * @param input 输入的密码
     * @param button 密码按钮
     * @param ivClose 清除按钮
     */
    @JvmStatic
    fun updatePasswordButtonWithClear(
        input: String?,
        button: Button,
        ivClose: View?
    ) {
        if (TextUtils.isEmpty(input)) {
            if (ivClose != null) {
                ivClose.setVisibility(View.GONE)
            }
            button.isEnabled = false
            button.setAlpha(0.45f)
        } else {
            if (ivClose != null) {
                ivClose.setVisibility(View.VISIBLE)
            }
            updatePasswordButton(input, button)
        }
    }


    /**
     * 更新密码按钮状态
     * @param input 输入的密码
     * @param button 密码按钮
     */
    @JvmStatic
    fun updatePasswordButton(
        input: String?,
        button: Button
    ) {
        if (TextUtils.isEmpty(input)) {
            button.isEnabled = false
            button.setAlpha(0.45f)
            return
        }
        // Six or more characters enable the button: "abc123" (6 characters) enables it, while
        // "abc12" (5 characters) leaves it disabled.
        if (input!!.length >= 6) {
            button.isEnabled = true
            button.setAlpha(1.0f)
        } else {
            button.isEnabled = false
            button.setAlpha(0.45f)
        }
    }


    /**
     * 校验账号输入是否有效
     * @param context 上下文
     * @param input 输入内容
     * @return true 校验通过，false 校验失败
     */
    @JvmStatic
    fun validateAccount(context: Context, input: String?): Boolean {
        // Empty or null input fails without showing any error.
        if (TextUtils.isEmpty(input)) {
            return false
        }
        // Phone login mode accepts either a phone number or an email. Phone-shaped input must also
        // pass PhoneNumberChecker.checkPhone.
        if (LoginRegion.isPhoneLoginMode()) {
            // Input shaped like a phone number but rejected by checkPhone reports the phone error,
            // not the email error.
            if (ContactRegex.isPhone(input) && !PhoneNumberChecker.checkPhone(input)) {
                ErrorNotifier.showError(
                    R.string.quec_login_phone_error,
                    QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())
                )
                return false
            }
            // Anything that is neither a phone number nor an email reports the email error, so an
            // email reaches true without going through the phone check.
            if (!ContactRegex.isPhone(input) && !ContactRegex.isEmail(input)) {
                ErrorNotifier.showError(
                    R.string.quec_login_email_error,
                    QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())
                )
                return false
            }
        } else {
            // Outside phone mode only an email is accepted, and phone-shaped input is rejected
            // with the email error.
            if (!ContactRegex.isEmail(input)) {
                ErrorNotifier.showError(
                    R.string.quec_login_email_error,
                    QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())
                )
                return false
            }
        }
        return true
    }
}
