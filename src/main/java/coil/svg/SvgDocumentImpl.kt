/*
 * Implements SvgDocument by forwarding size and view-box calls to an AndroidSVG SVG object. Call
 * prepare before render, since render hands whatever render options prepare stored to
 * SvgRenderedImage.
 */
package coil.svg

import app.svg.SvgRenderedImage
import app.svg.getRenderStyle
import coil3.Image
import coil3.request.Options
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG

internal class SvgDocumentImpl(
    private val svg: SVG
) : SvgDocument {

    /**
     * Stays null until prepare finds a style, and render passes it on as is.
     */
    private var renderOptions: RenderOptions? = null

    override fun getHeight(): Float {
        return svg.documentHeight
    }

    override fun getWidth(): Float {
        return svg.documentWidth
    }

    override fun setWidth(width: String) {
        svg.setDocumentWidth(width)
    }

    override fun setHeight(height: String) {
        svg.setDocumentHeight(height)
    }

    override fun render(widthPx: Int, heightPx: Int): Image {
        return SvgRenderedImage(svg, renderOptions, widthPx, heightPx)
    }

    override fun setViewBox(value: FloatArray) {
        val minX = value[0]
        val minY = value[1]
        // Converts edges to width and height: [10, 20, 110, 70] gives a view box at (10, 20) sized
        // 100 by 50.
        svg.setDocumentViewBox(minX, minY, value[2] - minX, value[3] - minY)
    }

    override fun getBounds(): FloatArray? {
        val bounds = svg.documentViewBox
        return if (bounds != null) {
            // Returns edges, not a size, so the array can go straight back into setViewBox.
            floatArrayOf(bounds.left, bounds.top, bounds.right, bounds.bottom)
        } else {
            null
        }
    }

    override fun prepare(options: Options) {
        val renderOptions = getRenderStyle(options)
        // A null style leaves any options set by an earlier prepare call in place.
        if (renderOptions != null) {
            this.renderOptions = RenderOptions().apply {
                css(renderOptions)
            }
        }
    }
}
