/*
 * Throttles clicks through one shared timestamp, which only accepted calls to isFastClick update.
 */
package com.galrenex.basic.common.utils

import app.log.Logger as AppLog

/**
 * 快速点击过滤
 */
object FastClickFilter {

    private var lastClickTime = 0L

    /** The object itself, for callers that write FastClickFilter.instance. */
    @JvmField
    val instance: FastClickFilter = this

    /**
     * 是否快速点击
     */
    fun isFastClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - lastClickTime
        // A gap of 0 ms or less counts as a new click. A call 500 ms after the last accepted one
        // is filtered.
        if (timeDiff >= 1 && timeDiff < 800) {
            AppLog.d("is fast click, filter")
            return true
        }
        lastClickTime = currentTime
        return false
    }
}
