package com.galrenex.app.smart_home_sdk.bean

/**
 * One entry of the room order sent to the cloud: the room and its place in the order.
 */
class QuecSortDeviceEnterModel(
    val frid: String,
    val roomSort: Int
)
