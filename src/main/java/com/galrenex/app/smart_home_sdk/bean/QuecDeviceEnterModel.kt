package com.galrenex.app.smart_home_sdk.bean

/**
 * One device named by its keys in a common-used request or answer (msg: why it was refused).
 */
class QuecDeviceEnterModel(
    val productKey: String? = null,
    val deviceKey: String? = null,
    val msg: String? = null
)
