package com.galrenex.app.smart_home_sdk.devicebean

/** The body of binding a device that joined the Wi-Fi, by the auth code it reported, into the family fid. */
open class BindWifi {
    var authCode: String? = null
    var pk: String? = null
    var dk: String? = null
    var deviceName: String? = null
    var fid: String? = null
}

/** BindWifi with the device's capabilities bitmask. */
class BindWifiBitmask : BindWifi() {
    var capabilitiesBitmask: Int = 0
}
