package mathutils

import kotlin.math.roundToInt

/** Pixel arithmetic for drawing code. */
object PixelUtils {
    /** A fractional pixel offset rounded to the nearest whole pixel. */
    @JvmStatic
    fun roundPixels(value: Float): Int = value.roundToInt()
}
