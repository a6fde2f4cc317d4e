/*
 * Adapts the service's list callback to a suspended coroutine by handing the page result straight
 * to the waiting continuation.
 */
package com.galrenex.business.automate.reposity

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.sdk.automate.api.model.QuecAutoListModel
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

// 联动列表回调，用于恢复协程
class AutoListCallback(private val cont: CancellableContinuation<QuecResult<QuecAutoListModel>>) : QuecCallback<QuecAutoListModel> {
    override fun onResult(it: QuecResult<QuecAutoListModel>) {
        // Skips resuming once the coroutine is cancelled or already resumed.
        if (cont.isActive) cont.resume(it)
    }
}
