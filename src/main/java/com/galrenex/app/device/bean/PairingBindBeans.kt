package com.galrenex.app.device.bean

/** A pure-Bluetooth device that is to enter reset (batchGetPureBtResetCredentials). */
data class QuecPureBtResetEnterModel(val productKey: String, val deviceKey: String)

/** The cloud's reset credentials of pure-Bluetooth devices. */
class QuecPureBtResetModel {
    var list: List<Map<String, Any?>>? = null
}

/** The cloud's answer to a near-field binding: the device's new auth key. */
class QuecDeviceBindNearModel {
    var authKey: String? = null
}
