/*
 * Shows a long toast, centred on screen, whose view is a custom layout inflated with the
 * activity's inflater.
 */
package app.login.ui

import android.app.Activity
import android.view.Gravity
import android.widget.Toast

import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.business.login.databinding.QuecLoginToastResultBinding

/**
 * ToastUtil - 提供统一的Toast显示功能
 */
object ToastUtil {
    /**
     * 显示自定义样式的Toast
     * @param activity 当前Activity上下文
     * @param content 要显示的内容
     */
    fun showToast(activity: Activity, content: String) {
        val toast = Toast.makeText(QuecBaseApp.getInstance(), content, Toast.LENGTH_LONG)
        val inflater = activity.layoutInflater
        val binding = QuecLoginToastResultBinding.inflate(inflater)
        binding.tvContent.text = content
        // Replacing the default view means the text given to makeText does not show; the binding's
        // tvContent carries the content instead.
        toast.setView(binding.root)
        toast.setDuration(Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
