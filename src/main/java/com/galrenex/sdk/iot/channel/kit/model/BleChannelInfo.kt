package com.galrenex.sdk.iot.channel.kit.model

/**
 * What is known about a device's BLE channel: its firmware components, and the version string and
 * number that the device's version answer (command 28736, items 2 and 3) gives beside them.
 */
class BleChannelInfo(versionInfos: List<BleVersionInfo> = emptyList(), val version: String = "", val type: Int = 0) {
    var versionInfos: MutableList<BleVersionInfo> = versionInfos.toMutableList()

    override fun toString() = "BleChannelInfo(versionInfos=$versionInfos, version=$version, type=$type)"
}
