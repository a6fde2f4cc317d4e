/*
 * Closes one BLE channel by id. It disconnects the client unless the device is an outer user
 * device, then forgets the channel and reports it as disconnected.
 */
package com.galrenex.sdk.iot.channel.kit.chanel

import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object CloseChannelCoroutine {
    suspend fun run(channelId: String) {
        // Outer user devices are only logged here, and their client is not disconnected.
        if (QuecBleChannelManagerEx.outerUserDevices.contains(channelId)) {
            QuecBleChannelManagerEx.logChannel(channelId, "closeChannel outerUserDevice")
        } else {
            QuecBleChannelManagerEx.connectedClients[channelId]?.getClient()?.disconnect()
        }
        // This runs on both branches, so an outer device is also dropped from the map.
        QuecBleChannelManagerEx.connectedClients.remove(channelId)
        // the listener is notified on the main dispatcher
        withContext(Dispatchers.Main) {
            QuecBleChannelManagerEx.callBackListener?.onConnectStateChanged(
                channelId, ChannelType.QuecIotChannelTypeBLE,
                false, "closeChannel"
            )
        }
    }
}
