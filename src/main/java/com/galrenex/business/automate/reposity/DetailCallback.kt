/*
 * Completes fetchAutomation and, on success, stores the detail in AutoRepository's cache before
 * resuming, so getCachedAutomation already sees it when the caller continues.
 */
package com.galrenex.business.automate.reposity

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.sdk.automate.api.model.QuecAutomationModel
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

// 联动详情回调，成功时写入缓存
class DetailCallback(private val cont: CancellableContinuation<QuecResult<QuecAutomationModel>>) : QuecCallback<QuecAutomationModel> {
    override fun onResult(it: QuecResult<QuecAutomationModel>) {
        // Caching is not gated by isActive, so a detail arriving after cancellation is still
        // cached.
        if (it.isSuccess) {
            AutoRepository.cacheAutomation(it.data!!)
        }
        if (cont.isActive) {
            cont.resume(it)
        }
    }

}
