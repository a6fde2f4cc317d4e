package coil.svg

import coil3.request.nf4VARaQlG_2

interface SvgDocument {
    fun getWidth(): Float

    fun getHeight(): Float

    fun setTitle(title: String)

    fun setDescription(description: String)

    fun render(widthPx: Int, heightPx: Int): coil3.nf4VARaQlG_2

    /**
     * Expects four edges in the order minX, minY, maxX, maxY, not a width and height.
     */
    fun setViewBox(value: FloatArray)

    fun getBounds(): FloatArray?

    fun prepare(options: nf4VARaQlG_2)
}
