package com.galrenex.app.smart_home_sdk.bean

/**
 * One device to move into a family room, sent in the body of the add-device request.
 * oldFrid is the room it is in now, if any; newFrid the room it goes to.
 */
class QuecAddDeviceEnterModel(
    val pk: String,
    val dk: String,
    val oldFrid: String?,
    val newFrid: String
)
