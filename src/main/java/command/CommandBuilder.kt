package command

import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel

/**
 * The request for the login random.
 */
object CommandBuilder {
    fun build(): QuecTtlvCommandModel = QuecTtlvCommandModel().apply {
        cmd = BleCommands.RANDOM
        payloads = emptyList()
    }
}
