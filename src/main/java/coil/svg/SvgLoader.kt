package coil.svg

import com.caverock.androidsvg.SVG
import okio.BufferedSource

/**
 * Reads an SVG document from this source.
 */
fun BufferedSource.loadSvg(): SvgDocument {
    val inputStream = inputStream()
    // Parse errors are not caught here and reach the caller.
    val svg = SVG.getFromInputStream(inputStream)
    return SvgDocumentImpl(svg)
}
