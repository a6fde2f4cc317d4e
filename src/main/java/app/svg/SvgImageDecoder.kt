/*
 * A Coil decoder for SVG. The factory claims a source whose MIME type is SVG, or whose first byte
 * is '<' with "<svg" found in the first 1024 bytes. decode loads the document, works out its own
 * size, and renders it at the request's pixel size, falling back to that own size.
 */
package app.svg

import coil.svg.indexOfBytes
import coil.svg.loadSvg
import coil3.ImageLoader
import coil3.decode.DecodeResult
import coil3.decode.Decoder
import coil3.decode.ImageSource
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import coil3.size.Dimension
import okio.ByteString.Companion.encodeUtf8

/**
 * Decodes an SVG document into an image of the request's size (the document's own size when the
 * request has none).
 */
class SvgImageDecoder(private val source: ImageSource, private val options: Options) : Decoder {

    override suspend fun decode(): DecodeResult {
        val svg = source.source().use { it.loadSvg() }
        val bounds = svg.getBounds()
        // With bounds, width is element 2 minus element 0 and height element 3 minus element 1;
        // bounds 0, 0, 48, 24 give 48 by 24.
        val width = if (bounds != null) bounds[2] - bounds[0] else svg.getWidth()
        val height = if (bounds != null) bounds[3] - bounds[1] else svg.getHeight()
        // A viewBox is built from the declared size only when none exists and both sizes are
        // positive, so the 100% width and height set below scale the drawing to the output size.
        if (bounds == null && width > 0f && height > 0f) {
            svg.setViewBox(floatArrayOf(0f, 0f, width, height))
        }
        // A request dimension that is not in pixels falls back to the document's size, truncated
        // to an int.
        val widthPx = (options.size.width as? Dimension.Pixels)?.px ?: width.toInt()
        val heightPx = (options.size.height as? Dimension.Pixels)?.px ?: height.toInt()
        // the document fills the image
        svg.setWidth("100%")
        svg.setHeight("100%")
        svg.prepare(options)
        return DecodeResult(svg.render(widthPx, heightPx), true)
    }

    class Factory : Decoder.Factory {
        override fun create(result: SourceFetchResult, options: Options, imageLoader: ImageLoader): Decoder? {
            val source = result.source.source()
            val isSvg = result.mimeType == "image/svg+xml" ||
                    (source.rangeEquals(0, "<".encodeUtf8()) && source.indexOfBytes("<svg".encodeUtf8(), 0, 1024) != -1L)
            return if (isSvg) SvgImageDecoder(result.source, options) else null
        }
    }
}
