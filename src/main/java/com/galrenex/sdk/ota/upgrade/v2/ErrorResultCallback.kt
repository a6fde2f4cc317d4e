/*
 * Adapts an exception handler into the list callback, so any exception passed to invoke is
 * reported as a QuecResult built from that exception.
 */
package com.galrenex.sdk.ota.upgrade.v2

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.sdk.ota.upgrade.entry.QuecOtaInfo

internal class ErrorResultCallback(
    private val callback: QuecCallback<List<QuecOtaInfo>>
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        callback.onResult(QuecResult(exception))
    }
}
