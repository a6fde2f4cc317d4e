package com.galrenex.business.scan.code.utils

import com.king.zxing.util.CodeUtils

/** Decodes a QR or bar code from a picture file with ZXing. */
object QrCodeFileDecoder {
    /** Gives the code's text, or null when the picture holds no readable code. */
    fun decodeFile(path: String, callback: (String?) -> Unit) {
        callback(CodeUtils.parseCode(path))
    }
}
