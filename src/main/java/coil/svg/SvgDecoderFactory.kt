/*
 * Gives Coil's decoder service loading an SVG decoder factory; each factory() call builds a new
 * one.
 */
package coil.svg

import app.svg.SvgImageDecoder
import coil3.annotation.InternalCoilApi
import coil3.util.DecoderServiceLoaderTarget

@OptIn(InternalCoilApi::class)
internal class SvgDecoderFactory : DecoderServiceLoaderTarget {

    override fun factory(): SvgImageDecoder.Factory {
        return SvgImageDecoder.Factory()
    }
}
