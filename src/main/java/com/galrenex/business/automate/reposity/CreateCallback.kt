/*
 * Resumes the create path of saveAutomation with the service's Long result unchanged.
 */
package com.galrenex.business.automate.reposity

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

// 创建联动回调
class CreateCallback(private val cont: CancellableContinuation<QuecResult<Long>>) : QuecCallback<Long> {
    override fun onResult(it: QuecResult<Long>) {
        // A result arriving after the coroutine stopped is ignored.
        if (cont.isActive) cont.resume(it)
    }
}
