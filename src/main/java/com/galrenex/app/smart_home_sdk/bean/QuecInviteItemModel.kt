package com.galrenex.app.smart_home_sdk.bean

/**
 * One pending invitation to a family, as the invite list returns it: the family and the role
 * offered.
 */
class QuecInviteItemModel {
    val fid: String? = null
    val familyName: String? = null
    val familyLocation: String? = null
    val familyCoordinates: String? = null
    val memberRole: Int = 0
}
