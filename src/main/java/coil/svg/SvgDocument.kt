/*
 * Abstracts a parsed SVG whose size and view box can be read or changed, then styled and rendered.
 */
package coil.svg

import coil3.Image
import coil3.request.Options

interface SvgDocument {
    fun getWidth(): Float

    fun getHeight(): Float

    fun setWidth(width: String)

    fun setHeight(height: String)

    fun render(widthPx: Int, heightPx: Int): Image

    /**
     * Takes minX, minY, maxX, maxY, the same edge order getBounds returns.
     */
    fun setViewBox(value: FloatArray)

    fun getBounds(): FloatArray?

    fun prepare(options: Options)
}
