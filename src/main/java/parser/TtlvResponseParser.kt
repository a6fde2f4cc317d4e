package parser

import app.ble.TtlvUtils
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel

/**
 * Reads the device's login random (payload 1) from its answer.
 */
object TtlvResponseParser {
    fun parseRandom(model: QuecTtlvCommandModel?): String? = TtlvUtils.getStringFromList(model?.payloads, 1)
}
