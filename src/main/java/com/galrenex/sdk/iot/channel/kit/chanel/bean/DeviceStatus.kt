package com.galrenex.sdk.iot.channel.kit.chanel.bean

/**
 * A device's status report (answer to the status query 0x31): the Wi-Fi network it is on.
 */
class DeviceStatus {
    var ssid: String = ""
    var signal_strength: String = ""
}
