package com.galrenex.sdk.data.tracking

/**
 * How usage tracking records and reports: at most cacheSize device-control records are kept; a
 * record is reported once it is older than thresholdMs; the scheduler looks every intervalMs; an
 * answer with one of blocked's codes stops all reporting.
 */
class TrackingConfig(
    private val cacheSize: Int = 200,
    private val thresholdMs: Long = 60 * 60 * 1000L,
    private val interval: Long = 5 * 60 * 1000L,
    private val blocked: Set<Int> = setOf(BLOCKED_BY_CLOUD)
) {
    fun maxCacheSize(): Int = cacheSize

    fun reportThreshold(): Long = thresholdMs

    fun intervalMs(): Long = interval

    fun blockedCodes(): Set<Int> = blocked

    companion object {
        /** The cloud takes no usage data from this app. */
        const val BLOCKED_BY_CLOUD = 5401
    }
}
