package com.galrenex.sdk.iot.channel.kit.model

/**
 * One firmware component a BLE device reports: its name, version and type.
 */
data class BleVersionInfo(val name: String, val version: String, val type: Int)
