package com.galrenex.sdk.smart.config.manager

import app.ble.BleDevice

/** The devices the current scan has seen (by channel id); cleared when a pairing or a cancel starts. */
object ScannedDeviceHolder {
    private val scanned = HashSet<String>()

    fun reset() {
        synchronized(scanned) { scanned.clear() }
    }

    fun markScanned(device: BleDevice) {
        synchronized(scanned) { scanned.add(device.channelId) }
    }
}
