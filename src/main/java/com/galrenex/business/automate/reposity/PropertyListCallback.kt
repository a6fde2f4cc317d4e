/*
 * Reduces the published TSL model returned to getPropertyList to its parsed property list, and
 * keeps the service's error on failure.
 */
package com.galrenex.business.automate.reposity

import com.galrenex.app.device.bean.ModelBasic
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.sdk.automate.api.model.QuecPublishedAutoProductTSLModel
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

// 属性列表回调
class PropertyListCallback(private val cont: CancellableContinuation<QuecResult<List<ModelBasic<*>>>>) : QuecCallback<QuecPublishedAutoProductTSLModel<ModelBasic<*>>> {
    override fun onResult(it: QuecResult<QuecPublishedAutoProductTSLModel<ModelBasic<*>>>) {
        if (cont.isActive) {
            if (it.isSuccess) {
                // Only the property list is kept, and the rest of the TSL model is discarded.
                cont.resume(QuecResult(true, (it.data as QuecPublishedAutoProductTSLModel<ModelBasic<*>>).property))
            } else {
                // Failure goes through newErrorInstance so the result fits the list-typed
                // continuation.
                cont.resume(it.newErrorInstance())
            }
        }
    }
}
