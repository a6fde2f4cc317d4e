package com.galrenex.sdk.data.tracking.model

/**
 * Control count of one device within a report period.
 */
data class QuecDeviceData(
    val pk: String,
    val dk: String,
    val firstRecordTime: Long,
    var lastRecordTime: Long,
    var controlCount: Int
)
