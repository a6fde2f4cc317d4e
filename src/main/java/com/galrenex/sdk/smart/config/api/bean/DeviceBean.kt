package com.galrenex.sdk.smart.config.api.bean

import java.io.Serializable

/**
 * A device being added: its keys, name and image, how it binds (deviceBindModel 1 is a Wi-Fi-less
 * binding) and its progress through the add flow (deviceBindState, messageType, message); the Matter
 * fields come from the setup payload and commissioning. tag (a new id for each bean) keys its countdown timer.
 */
class DeviceBean : Serializable {
    var name: String? = null
    var deviceImage: String? = null
    var deviceKey: String? = null
    var productKey: String? = null
    var deviceBindModel: Int = 0
    var deviceBindState: Int = 0
    var deviceBindPreState: Int = 0
    var messageType: Int = 0
    var message: String? = null
    var bindingTiming: Int = 0
    var progress: Int = 0
    var deviceType: Int = 0
    var discriminator: Int = 0
    var matterVendorId: Int = 0
    var matterProductId: Int = 0
    var matterVersion: String? = null
    var nodeId: Long = 0
    var fabricId: Long = 0
    /** 1 for a Quec device, 0 for another maker's (Matter). */
    @set:JvmName("setIsNative")
    @get:JvmName("getIsNative")
    var isNative: Int = 0
    var deviceTypeId: String? = null
    var bindingCode: String? = null
    var deviceInfo: com.galrenex.sdk.matter.api.DeviceInfo? = null
    var tag: String? = java.util.UUID.randomUUID().toString()
}
