/*
 * Turns a millisecond duration into short text, picking milliseconds, seconds, minutes-and-seconds
 * or hours-minutes-seconds by size.
 */
package com.galrenex.basic.common.utils

object DurationFormatter {
    fun formatDuration(durationMs: Long): String {
        val totalSeconds = durationMs / 1000
        val totalMinutes = totalSeconds / 60
        val totalHours = totalMinutes / 60

        return when {
            // Example: 75000 gives totalSeconds 75 and totalMinutes 1, so the minutes branch
            // returns "1m 15s".
            durationMs < 10000 -> "${durationMs}ms"
            totalSeconds in 10..59 -> "${totalSeconds}s"
            totalMinutes in 1..59 -> "${totalMinutes}m ${totalSeconds % 60}s"
            else -> "${totalHours}h ${totalMinutes % 60}m ${totalSeconds % 60}s"
        }
    }

}
