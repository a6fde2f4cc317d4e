package parser

import app.ble.TtlvUtils
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel

/**
 * Reads the login result (payload 1): 0 logged in, 2 device unbound, -1 when missing.
 */
object LoginResponseParser {
    fun parseResult(model: QuecTtlvCommandModel?): Long = TtlvUtils.findDataById<Long>(model?.payloads, 1) ?: -1L
}
