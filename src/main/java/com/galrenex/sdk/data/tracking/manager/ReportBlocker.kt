/*
 * Holds a one-way atomic flag. Once block() sets it, isBlocked() returns true from then on, and
 * nothing clears it.
 */
package com.galrenex.sdk.data.tracking.manager

import app.log.Logger as AppLog
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 全局上报阻断器，阻断后不再上报。
 */
class ReportBlocker {
    private val blocked = AtomicBoolean(false)

    fun isBlocked(): Boolean = blocked.get()

    fun block() {
        AppLog.w(TAG, "ReportBlocker block() 上报已被阻断")
        blocked.set(true)
    }

    private companion object {
        private const val TAG = "QuecDataTrackingSdk"
    }
}
