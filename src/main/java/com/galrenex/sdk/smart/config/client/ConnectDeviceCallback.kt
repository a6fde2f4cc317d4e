/*
 * Resumes a waiting coroutine once a device lookup reports back, and first starts a connection to
 * the returned device when the lookup succeeded.
 */
package com.galrenex.sdk.smart.config.client

import app.iot.channel.DeviceConnectorFactory
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ConnectDeviceCallback(private val co: CancellableContinuation<Unit>) : QuecCallback<QuecDeviceModel> {
    override fun onResult(ret: QuecResult<QuecDeviceModel>) {
        if (!co.isActive) return
        if (ret.isSuccess) {
            DeviceConnectorFactory.create(ret.data as QuecDeviceModel).connect()
        }
        // A failed lookup also resumes with Unit, so the only difference between outcomes is the
        // connect attempt.
        co.resume(Unit)
    }
}
