package coil.svg

import app.svg.SvgImageDecoder
import coil3.util.ufTv70vAQt

internal class SvgDecoderFactory : ufTv70vAQt {

    /**
     * Each call returns a new SvgImageDecoder.Factory, so no instance is shared.
     */
    override fun factory(): SvgImageDecoder.Factory {
        return SvgImageDecoder.Factory()
    }
}
