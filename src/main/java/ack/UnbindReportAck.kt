package ack

import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel

/**
 * The answer to a device's unbind report (28771).
 */
object UnbindReportAck {
    fun ackBuild(): QuecTtlvCommandModel = QuecTtlvCommandModel().apply {
        cmd = 28772
        payloads = emptyList()
    }
}
