package app.ui.theme

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.galrenex.basic.common.utils.DimenUtils
import com.galrenex.ui.config.`R$color`

/**
 * 主题渐变背景
 */
object ThemeGradients {

    /**
     * 创建带渐变的 Drawable
     * @param context Context
     * @param cornerRadiusDp 圆角大小（dp），默认16
     * @return GradientDrawable 可直接设置到 View 的 background
     */
    fun createBackground(context: Context, cornerRadiusDp: Float = 16f): GradientDrawable {
        val startColor = ContextCompat.getColor(context, `R$color`.M1)
        // M1 带 20% 不透明度（51 = 0.2 × 255）
        val startColorWithAlpha = Color.argb(51, Color.red(startColor), Color.green(startColor), Color.blue(startColor))
        // M1 结束颜色 alpha 为 0（完全透明）
        val centerColorWithAlpha = Color.argb(0, Color.red(startColor), Color.green(startColor), Color.blue(startColor))
        // GradientDrawable expects the corner radius in pixels, hence the dp conversion.
        val cornerRadiusPx = DimenUtils.dpToPxFloat(context, cornerRadiusDp)

        return GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(startColorWithAlpha, centerColorWithAlpha)
        ).apply {
            cornerRadius = cornerRadiusPx
        }
    }
}
