/*
 * Bridges the edit call's Int-typed simple callback to the Long result that saveAutomation
 * expects, so create and edit share one return type.
 */
package com.galrenex.business.automate.reposity

import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.entity.QuecSimpleCallBack
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

// 更新联动回调
class AutomationUpdateCallback(private val cont: CancellableContinuation<QuecResult<Long>>) : QuecSimpleCallBack {
    override fun onResult(it: QuecResult<Int>) {
        if (cont.isActive) {
            // Success yields data 0L. Failure keeps the service's code and message with null data.
            if (it.isSuccess) {
                cont.resume(QuecResult(true, 0L))
            } else {
                cont.resume(QuecResult(false, null, it.code, it.msg))
            }
        }
    }
}
