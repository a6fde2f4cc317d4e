package com.galrenex.app.smart_home_sdk.bean

/**
 * One room of a family, as the room list returns it.
 */
class QuecFamilyRoomItemModel {
    val frid: String? = null
    val roomName: String? = null
    val roomSort: Int = 0
}
