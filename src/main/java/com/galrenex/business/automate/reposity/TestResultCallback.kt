/*
 * Hands each poll result straight back. testAutomation, not this callback, decides from isSuccess
 * whether to poll again.
 */
package com.galrenex.business.automate.reposity

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.sdk.automate.api.model.QuecTestAutomationResultModel
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

// 测试结果回调
class TestResultCallback(private val cont: CancellableContinuation<QuecResult<QuecTestAutomationResultModel>>) : QuecCallback<QuecTestAutomationResultModel> {
    override fun onResult(it: QuecResult<QuecTestAutomationResultModel>) {
        // A reply arriving after the polling coroutine was cancelled is dropped.
        if (cont.isActive) cont.resume(it)
    }
}
