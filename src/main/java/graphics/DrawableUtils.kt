package graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

/**
 * Drawable helpers.
 */
object DrawableUtils {
    /** Draws the drawable into a new bitmap at its intrinsic size (1 px when it has none), tinted with color. */
    fun toTintedBitmap(drawable: Drawable, color: Int): Bitmap {
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val copy = drawable.constantState?.newDrawable()?.mutate() ?: drawable.mutate()
        copy.setBounds(0, 0, width, height)
        copy.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        copy.draw(canvas)
        return bitmap
    }
}
