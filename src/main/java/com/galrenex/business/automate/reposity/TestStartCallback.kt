/*
 * Resumes startTest with the service result, whose Long data testAutomation then polls with.
 */
package com.galrenex.business.automate.reposity

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

// 测试开始回调
class TestStartCallback(private val cont: CancellableContinuation<QuecResult<Long>>) : QuecCallback<Long> {
    override fun onResult(it: QuecResult<Long>) {
        // Dropped if the coroutine is no longer active.
        if (cont.isActive) cont.resume(it)
    }
}
