/*
 * Measures elapsed wall-clock milliseconds between markStart and markEnd calls that share a key,
 * and logs the timestamps and their difference.
 */
package logging

import app.log.Logger

object TimeCostTracker {
    private val startTimes = LinkedHashMap<String, Long>()

    @JvmStatic
    fun markStart(key: String) {
        // A repeated markStart overwrites the earlier start.
        startTimes[key] = System.currentTimeMillis()
        Logger.debug("cur $key before",startTimes[key].toString())
    }

    @JvmStatic
    fun markEnd(key: String) {
        val endTime = System.currentTimeMillis()
        // Without a prior start nothing is logged, and since the entry is kept, a start at 1000
        // followed by ends at 1250 and 1400 logs costs of 250 and 400.
        if (startTimes.containsKey(key)) {
            val startTime = startTimes[key]!!
            val cost = endTime - startTime
            Logger.debug("cur $key end",endTime.toString())
            Logger.debug("cur $key Cost ",cost.toString())
        }
    }

}
