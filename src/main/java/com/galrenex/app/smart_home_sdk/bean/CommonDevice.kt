package com.galrenex.app.smart_home_sdk.bean

/**
 * One device named by its keys in a request that removes common-used devices.
 */
class CommonDevice(val productKey: String? = null, val deviceKey: String? = null)
