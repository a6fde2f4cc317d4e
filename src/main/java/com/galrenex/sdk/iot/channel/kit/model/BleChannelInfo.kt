package com.galrenex.sdk.iot.channel.kit.model

/**
 * What is known about a device's BLE channel: its firmware components.
 */
class BleChannelInfo(var versionInfos: MutableList<BleVersionInfo> = mutableListOf())
