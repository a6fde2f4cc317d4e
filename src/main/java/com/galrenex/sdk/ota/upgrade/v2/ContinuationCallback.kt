/*
 * Bridges a QuecCallback into a suspended coroutine: a successful result resumes it with the
 * device model, and a failure resumes it with a QuecError built from the code, message and
 * sub-code.
 */
package com.galrenex.sdk.ota.upgrade.v2

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecError
import com.galrenex.basic.common.entity.QuecResult
import kotlinx.coroutines.CancellableContinuation

internal class ContinuationCallback(
    private val continuation: CancellableContinuation<QuecDeviceModel>
) : QuecCallback<QuecDeviceModel> {
    override fun onResult(ret: QuecResult<QuecDeviceModel>) {
        // Skips resuming once the continuation is cancelled or already resumed.
        if (continuation.isActive) {
            if (ret.isSuccess) {
                continuation.resumeWith(Result.success(ret.data))
            } else {
                val error = QuecError(ret.code, ret.msg, ret.subCode)
                continuation.resumeWith(Result.failure(error))
            }
        }
    }
}
