package com.galrenex.app.smart_home_sdk.bean

/**
 * A family as the cloud's family list and current-family calls return it.
 */
class QuecFamilyItemModel {
    val fid: String? = null
    val familyName: String? = null
    val familyLocation: String? = null
    val familyCoordinates: String? = null
    val addTime: String? = null
    val addTimeTs: Long = 0
    val memberRole: Int = 0
    val waitingJoin: Boolean = false
}
