package com.galrenex.business.smart.config.device.bean

/**
 * The outcome of adding a device: the cloud's code and message and the device's keys.
 */
class MessageBean {
    var code: Int = 0
    var msg: String? = null
    var productKey: String? = null
    var deviceKey: String? = null
}
