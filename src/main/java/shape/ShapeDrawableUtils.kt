/*
 * Builds a vertical two-color GradientDrawable. Each color's own alpha is replaced by the given
 * fraction times 255, truncated, so 0.5 becomes 127 and 1.0 becomes 255.
 */
package shape

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils

object ShapeDrawableUtils {
    /** A top-to-bottom gradient from startColor to endColor, each at its own alpha (0..1). */
    @JvmStatic
    fun build(startColor: Int, startAlpha: Float, endColor: Int, endAlpha: Float): Drawable =
        GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                ColorUtils.setAlphaComponent(startColor, (startAlpha * 255).toInt()),
                ColorUtils.setAlphaComponent(endColor, (endAlpha * 255).toInt())
            )
        )
}
