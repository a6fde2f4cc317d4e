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
 * 联系方式输入校验工具，封装电话号码和邮箱输入的按钮状态更新和校验逻辑。
 */
object ContactInputValidator {

    /**
     * 更新电话按钮状态，并控制清除按钮的显示（传入 View）
     * @param input 输入的电话号码
     * @param button 电话按钮
     * @param ivClose 清除按钮
     */
    @JvmStatic
    fun updatePhoneButtonWithClear(
        input: String?,
        button: Button,
        ivClose: View?
    ) {
        // Same pattern as the password field: empty hides the clear button and dims the button to
        // 0.45.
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
            updatePhoneButton(input, button)
        }
    }

    /**
     * 更新电话按钮状态
     * @param input 输入的电话号码
     * @param button 电话按钮
     */
    @JvmStatic
    fun updatePhoneButton(
        input: String?,
        button: Button
    ) {
        if (TextUtils.isEmpty(input)) {
            button.isEnabled = false
            button.setAlpha(0.45f)
            return
        }
        // 11 or more characters enable the button; 10 stays disabled. The format itself is checked
        // later by validatePhone.
        if (input!!.length >= 11) {
            button.isEnabled = true
            button.setAlpha(1.0f)
        } else {
            button.isEnabled = false
            button.setAlpha(0.45f)
        }
    }

    /**
     * 更新验证码按钮状态
     * @param input 输入的验证码
     * @param button 验证码按钮
     */
    @JvmStatic
    fun updateCodeButton(
        input: String?,
        button: Button
    ) {
        if (TextUtils.isEmpty(input)) {
            button.isEnabled = false
            button.setAlpha(0.45f)
            return
        }
        // A code needs at least 6 characters; longer input also enables the button.
        if (input!!.length >= 6) {
            button.isEnabled = true
            button.setAlpha(1.0f)
        } else {
            button.isEnabled = false
            button.setAlpha(0.45f)
        }
    }

    /**
     * 校验电话号码是否有效
     * @param context 上下文
     * @param input 输入的电话号码
     * @return true 校验通过，false 校验失败
     */
    @JvmStatic
    fun validatePhone(context: Context, input: String?): Boolean {
        // Empty input returns false without an error message.
        if (TextUtils.isEmpty(input)) {
            return false
        }
        // Validity rests only on PhoneNumberChecker.checkPhone. Unlike validateAccount, there is no
        // ContactRegex.isPhone check first.
        if (!PhoneNumberChecker.checkPhone(input)) {
            ErrorNotifier.showError(
                R.string.quec_login_phone_error,
                QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())
            )
            return false
        }
        return true
    }

    /**
     * 校验邮箱是否有效
     * @param context 上下文
     * @param input 输入的邮箱
     * @return true 校验通过，false 校验失败
     */
    @JvmStatic
    fun validateEmail(context: Context, input: String?): Boolean {
        if (TextUtils.isEmpty(input)) {
            return false
        }
        // Failure shows the error in dark or light style to match the app's current mode.
        if (!ContactRegex.isEmail(input)) {
            ErrorNotifier.showError(
                R.string.quec_login_email_error,
                QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())
            )
            return false
        }
        return true
    }
}
