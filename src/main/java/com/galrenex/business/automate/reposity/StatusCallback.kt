/*
 * Resumes switchStatus with the service result unchanged.
 */
package com.galrenex.business.automate.reposity

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

// 状态切换回调
class StatusCallback(private val cont: CancellableContinuation<QuecResult<Any>>) : QuecCallback<Any> {
    override fun onResult(it: QuecResult<Any>) {
        // Does nothing once the continuation was cancelled or already resumed.
        if (cont.isActive) cont.resume(it)
    }
}
