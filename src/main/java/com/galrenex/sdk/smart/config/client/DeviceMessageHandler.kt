/*
 * Filters incoming device messages and passes a parsed command to the client only when both its
 * product key and device key match the client's target device.
 */
package com.galrenex.sdk.smart.config.client

import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel

internal class DeviceMessageHandler(private val client: RunNetConfigDeviceClient) :
    (String, String, QuecTtlvCommandModel) -> Unit {
    override operator fun invoke(pk: String, dk: String, data: QuecTtlvCommandModel) {
        if (pk == client.targetDevice.productKey && dk == client.targetDevice.deviceKey) {
            client.handleDeviceData(data)
        }
    }
}
