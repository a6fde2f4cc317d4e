/*
 * Turns transparent data from a device into a BLE model and hands it to the listener, if any. The
 * key joins pk and dk with an underscore, so "p1" and "d1" give "p1_d1".
 */
package com.galrenex.sdk.iot.channel.kit.chanel

import codec.DataCodec
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvTransparentModel
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType

internal object TransparentDataHandler : (String, String, QuecTtlvTransparentModel) -> Unit {
    override fun invoke(pk: String, dk: String, data: QuecTtlvTransparentModel) {
        val productKey = "${pk}_${dk}"
        val model = DataCodec.buildModel(
            productKey,
            ChannelType.QuecIotChannelTypeBLE,
            data.getPayloads()
        )
        QuecBleChannelManagerEx.callBackListener?.onDataReceived(
            productKey,
            ChannelType.QuecIotChannelTypeBLE,
            model
        )
    }
}
