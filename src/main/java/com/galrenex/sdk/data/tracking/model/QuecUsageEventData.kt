package com.galrenex.sdk.data.tracking.model

/**
 * One usage event as reported to the cloud: its type ("active", "load", "btTime", "wifiTime",
 * "appc_control"), the device, the time span, extra fields, an error, and the phone's OS and model.
 */
class QuecUsageEventData(
    val reportType: String,
    val extend: Map<String, Any?>? = null,
    val errorCode: Int? = null,
    val errorMsg: String? = null
) {
    var productKey: String? = null
    var deviceKey: String? = null
    var startTime: Long = 0
    var endTime: Long = 0
    var osVersion: String = ""
    var phoneVersion: String = ""
}
