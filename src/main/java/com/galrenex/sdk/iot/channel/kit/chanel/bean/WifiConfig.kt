package com.galrenex.sdk.iot.channel.kit.chanel.bean

/**
 * A Wi-Fi network as the device sees or is given it: name, password, signal strength.
 */
class WifiConfig {
    var ssid: String? = null
    var pwd: String? = null
    var rssi: Long = 0
}
