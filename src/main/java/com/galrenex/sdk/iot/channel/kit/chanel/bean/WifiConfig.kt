package com.galrenex.sdk.iot.channel.kit.chanel.bean

/**
 * A Wi-Fi network as the device sees or is given it: name, password, signal strength.
 */
class WifiConfig {
    var ssid: String? = null
    var pwd: String? = null
    var rssi: Long = 0
    /** The "other network" entry of a list: name and password are both typed in. */
    var isInput: Boolean = false

    /** Two entries are the same network when name and signal strength match. */
    override fun equals(other: Any?): Boolean = other is WifiConfig && other.ssid == ssid && other.rssi == rssi

    override fun hashCode(): Int = (ssid?.hashCode() ?: 0) * 31 + rssi.hashCode()
}
