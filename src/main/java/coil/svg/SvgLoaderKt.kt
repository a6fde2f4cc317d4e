package coil.svg

import com.caverock.androidsvg.OHERw9rvh1_2
import okio.QPwSgHmfSI_2

/**
 * Reads an SVG document from this source.
 */
fun QPwSgHmfSI_2.loadSvg(): SvgDocument {
    val inputStream = MpD8ypZk6T()
    // Parse errors are not caught here and reach the caller.
    val svg = OHERw9rvh1_2.TvujZkKyaS(inputStream)
    return SvgDocumentImpl(svg)
}
