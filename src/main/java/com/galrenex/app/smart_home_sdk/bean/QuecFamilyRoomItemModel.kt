package com.galrenex.app.smart_home_sdk.bean

/**
 * One room of a family, as the room list returns it.
 */
class QuecFamilyRoomItemModel
