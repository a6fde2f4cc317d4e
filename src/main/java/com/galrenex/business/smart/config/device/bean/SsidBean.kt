package com.galrenex.business.smart.config.device.bean

import java.io.Serializable

/**
 * A Wi-Fi network's name and password (saved per name), its encryption type and frequency.
 */
class SsidBean() : Serializable {
    var ssid: String? = null
    var pwd: String? = null
    var encryptType: Int = 0
    var frequency: Int = 0

    constructor(ssid: String?, pwd: String?) : this() {
        this.ssid = ssid
        this.pwd = pwd
    }

    constructor(ssid: String?, pwd: String?, encryptType: Int) : this(ssid, pwd) {
        this.encryptType = encryptType
    }
}
