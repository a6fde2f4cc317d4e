package com.galrenex.sdk.smart.config.bean

/** The cloud's binding information for a device found by the scan (getDeviceBindingInfo). */
class QuecDeviceBindingInfoModel {
    var bindingInfo: Int = 1
    var productLogo: String? = null
    var productName: String? = null
    var bindingMode: Int = 0
    var activeBluetooth: Boolean? = null
    var activateBindingMode: Int? = null
}
