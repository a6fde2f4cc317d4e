package app.svg

import android.graphics.Canvas
import coil3.Extras
import coil3.Image
import coil3.getExtra
import coil3.request.Options
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG

/** An SVG document drawn at the given size, with the request's CSS if it has one. */
class SvgRenderedImage(
    private val svg: SVG,
    private val renderOptions: RenderOptions?,
    override val width: Int,
    override val height: Int,
) : Image {
    override val size: Long get() = 4L * width * height
    override val shareable: Boolean get() = true

    override fun draw(canvas: Canvas) {
        svg.renderToCanvas(canvas, renderOptions)
    }
}

/** The CSS a request asks its SVG to be drawn with. */
val cssKey = Extras.Key<String?>(default = null)

fun getRenderStyle(options: Options): String? = options.getExtra(cssKey)
