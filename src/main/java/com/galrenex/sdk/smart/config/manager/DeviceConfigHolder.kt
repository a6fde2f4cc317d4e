/*
 * Holds shared pairing settings: two fixed timeout values and a mutable pending SSID.
 */
package com.galrenex.sdk.smart.config.manager

/**
 * 配网共用配置
 */
object DeviceConfigHolder {

    val connectTimeout: Int = 90

    val sendTimeout: Int = 90

    var pendingSsid: String? = null
}
