package com.galrenex.sdk.data.tracking.model

/** The result of adding a device (Bluetooth or Wi-Fi pairing): success or the error, the device, and when. */
class QuecDeviceAddResultInfo(
    val isSuccess: Boolean,
    val productKey: String?,
    val deviceKey: String?,
    val startTime: Long,
    val endTime: Long,
    val errorCode: Int? = null,
    val errorMsg: String? = null,
    val deviceInfo: String? = null,
    val isBind: Boolean? = null,
    val url: String? = null,
    val mcc: String? = null
)
