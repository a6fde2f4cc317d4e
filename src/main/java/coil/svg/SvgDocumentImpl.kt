package coil.svg

import app.svg.SvgRenderedImage
import app.svg.getRenderStyle
import coil3.request.nf4VARaQlG_2
import com.caverock.androidsvg.OHERw9rvh1_2
import com.caverock.androidsvg.ufTv70vAQt

internal class SvgDocumentImpl(
    private val svg: OHERw9rvh1_2
) : SvgDocument {

    private var renderOptions: ufTv70vAQt? = null

    override fun getHeight(): Float {
        return svg.ufTv70vAQt()
    }

    override fun getWidth(): Float {
        return svg.DRagS8CD64()
    }

    override fun setTitle(title: String) {
        svg.Y0q5FZ7cxm(title)
    }

    override fun setDescription(description: String) {
        svg.YKdLUcndpp(description)
    }

    override fun render(widthPx: Int, heightPx: Int): coil3.nf4VARaQlG_2 {
        return SvgRenderedImage(svg, renderOptions, widthPx, heightPx)
    }

    override fun setViewBox(value: FloatArray) {
        // Converts edges to origin plus size, so [10, 20, 110, 70] gives width 100 and height 50.
        // The array needs at least four entries.
        val minX = value[0]
        val minY = value[1]
        svg.Q5NRl6UAWH(minX, minY, value[2] - minX, value[3] - minY)
    }

    /**
     * Uses the same edge order that setViewBox takes. Returns null when the document has no
     * bounds.
     */
    override fun getBounds(): FloatArray? {
        val bounds = svg.OHERw9rvh1()
        return if (bounds != null) {
            floatArrayOf(bounds.left, bounds.top, bounds.right, bounds.bottom)
        } else {
            null
        }
    }

    override fun prepare(options: nf4VARaQlG_2) {
        val renderOptions = getRenderStyle(options)
        // A null style keeps any render options set earlier.
        if (renderOptions != null) {
            this.renderOptions = ufTv70vAQt().apply {
                tl8nbNrOse(renderOptions)
            }
        }
    }
}
