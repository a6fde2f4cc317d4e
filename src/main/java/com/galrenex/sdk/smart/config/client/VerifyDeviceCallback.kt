/*
 * Resumes a waiting coroutine with whether the looked-up device model is verified, and treats any
 * failed lookup as not verified.
 */
package com.galrenex.sdk.smart.config.client

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class VerifyDeviceCallback(private val co: CancellableContinuation<Boolean>) : QuecCallback<QuecDeviceModel> {
    override fun onResult(ret: QuecResult<QuecDeviceModel>) {
        // Results that arrive after the continuation is no longer active are ignored.
        if (!co.isActive) return
        if (ret.isSuccess) {
            co.resume((ret.data as QuecDeviceModel).isVerified)
        } else {
            co.resume(false)
        }
    }
}
