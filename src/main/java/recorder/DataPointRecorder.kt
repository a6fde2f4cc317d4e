package recorder

import java.util.concurrent.ConcurrentHashMap

/**
 * Counts the control commands (data point writes) sent to each device.
 */
object DataPointRecorder {
    class Record(val productKey: String, val deviceKey: String) {
        var count = 0
        var lastTime = 0L
    }

    private val records = ConcurrentHashMap<String, Record>()

    fun record(productKey: String, deviceKey: String) {
        val record = records.getOrPut("${productKey}_$deviceKey") { Record(productKey, deviceKey) }
        synchronized(record) {
            record.count++
            record.lastTime = System.currentTimeMillis()
        }
    }

    /** The counted devices, and clears the counts. */
    fun drain(): List<Record> {
        val list = records.values.toList()
        records.clear()
        return list
    }
}
