/*
 * Holds process-wide log settings as mutable singleton properties. Flush and close are passed on
 * to the writer held in LogConfig, and both do nothing when no writer is set.
 */
package app.log

import android.text.TextUtils

/**
 * Utility class for managing log operations.
 */
object LogManager {
    var isConsoleEnabled = false
        set(value) {
            field = value
        }

    var userId: String = ""
        set(value) {
            field = value
        }

    var logDir: String = ""
        set(value) {
            field = value
        }

    var cacheDir: String = ""
        set(value) {
            field = value
        }

    private const val TAG = "QLogManager"
    val bufferSize: Int = 1024 * 4
    /**
     * An empty tag falls back to LogConfig.defaultTag, so callers may pass an empty string.
     */
    fun resolveTag(tag: String): String = if (TextUtils.isEmpty(tag)) LogConfig.defaultTag else tag

    fun flush(sync: Boolean) {
        val writer =
            LogConfig.logWriter ?: return
        writer.flush(sync)
    }

    fun close() {
        val writer =
            LogConfig.logWriter ?: return
        writer.close()
    }
}
