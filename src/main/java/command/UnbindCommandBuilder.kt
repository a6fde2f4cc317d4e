package command

import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.basic.common.utils.ttlv.model.TTLVData

/**
 * Unbinds the device; isInit also resets it to its factory state.
 */
object UnbindCommandBuilder {
    fun build(isInit: Boolean): QuecTtlvCommandModel = QuecTtlvCommandModel().apply {
        cmd = BleCommands.UNBIND
        payloads = listOf(TTLVData<Any>(1, if (isInit) 1 else 0, isInit))
    }
}
