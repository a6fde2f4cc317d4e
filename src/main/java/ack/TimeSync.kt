package ack

import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import command.TimeSyncCommandBuilder

/**
 * The answer to a device's time sync report (28768): the time now.
 */
object TimeSync {
    fun ackBuild(): QuecTtlvCommandModel = QuecTtlvCommandModel().apply {
        cmd = 28769
        payloads = TimeSyncCommandBuilder.timePayloads()
    }
}
