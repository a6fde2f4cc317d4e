package command

import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.basic.common.utils.ttlv.model.TTLVData
import java.util.TimeZone

/**
 * The app's time sync: payload 1 the time in ms, 2 the zone offset in minutes.
 */
object TimeSyncCommandBuilder {
    fun eventBuild(): QuecTtlvCommandModel = QuecTtlvCommandModel().apply {
        cmd = BleCommands.TIME_SYNC_EVENT
        payloads = timePayloads()
    }

    fun timePayloads(): List<TTLVData<*>> {
        val now = System.currentTimeMillis()
        return listOf(
            TTLVData<Any>(1, 2, now),
            TTLVData<Any>(2, 2, (TimeZone.getDefault().getOffset(now) / 60_000).toLong())
        )
    }
}
