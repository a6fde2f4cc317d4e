/*
 * Resumes deleteAutomation with the service result unchanged.
 */
package com.galrenex.business.automate.reposity

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

// 删除回调
class DeleteCallback(private val cont: CancellableContinuation<QuecResult<Any>>) : QuecCallback<Any> {
    override fun onResult(it: QuecResult<Any>) {
        // A reply arriving after cancellation is dropped instead of resumed.
        if (cont.isActive) cont.resume(it)
    }
}
