/*
 * Turns a callback that delivers a device model into a coroutine resume: success resumes with the
 * model, and failure resumes with a Common config error.
 */
package com.galrenex.sdk.smart.config.client

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.sdk.smart.config.bean.ConfigErrorCode
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class DeviceModelCallback(private val co: CancellableContinuation<QuecDeviceModel>) : QuecCallback<QuecDeviceModel> {
    override fun onResult(ret: QuecResult<QuecDeviceModel>) {
        // Because of the isActive check, a result that arrives after cancellation or after an
        // earlier resume is dropped.
        if (co.isActive) {
            if (ret.isSuccess) {
                co.resume(ret.data as QuecDeviceModel)
            } else {
                co.resumeWithException(ConfigErrorCode(ConfigErrorCode.ErrorCode.Common))
            }
        }
    }
}
