/*
 * Disconnects each given entry's client in turn, without removing entries or notifying listeners.
 */
package com.galrenex.sdk.iot.channel.kit.chanel

internal object CloseAllChannelsCoroutine {
    suspend fun run(connectList: Set<Map.Entry<String, QuecBleChannelManagerEx.ConnectDevice>>) {
        for (connectMap in connectList) {
            connectMap.value.getClient().disconnect()
        }
    }
}
