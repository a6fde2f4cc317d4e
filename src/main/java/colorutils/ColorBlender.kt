package colorutils

/** Colour helpers for views: a colour with its alpha channel replaced. */
object ColorBlender {
    /** The colour with alpha set to [alpha] (0..1) of full opacity. */
    @JvmStatic
    fun applyAlpha(alpha: Float, color: Int): Int {
        val a = (alpha.coerceIn(0f, 1f) * 255 + 0.5f).toInt()
        return (a shl 24) or (color and 0x00FFFFFF)
    }
}
