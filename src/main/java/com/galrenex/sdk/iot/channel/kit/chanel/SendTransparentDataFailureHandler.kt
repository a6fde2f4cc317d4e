/*
 * Failure callback for sending transparent data: it logs the error against the channel and passes
 * it to the caller's callback wrapped in a QuecResult.
 */
package com.galrenex.sdk.iot.channel.kit.chanel

import com.galrenex.basic.common.entity.QuecResult
import callback.QuecCallback

internal class SendTransparentDataFailureHandler(
    private val channelId: String,
    private val callback: QuecCallback<Int>
): (Exception) -> Unit {
    override fun invoke(error: Exception) {
        QuecBleChannelManagerEx.logChannel(channelId, "sendTransparentData fail: $error")
        callback.onFailure(QuecResult<Unit>(error))
    }
}
