package com.galrenex.app.blesdk.v2.impl

import device.command.DeviceCommander
import device.command.FileTransfer

import kotlinx.coroutines.channels.Channel

internal class QuecBleFileClient(
    private val client: DeviceCommander
) : FileTransfer {
    /**
     * Suspends the caller until the channel has room for the offset.
     */
    private suspend fun sendUnlockOffset(offsetChannel: Channel<Long>, offset: Long) {
        offsetChannel.send(offset)
    }
}
