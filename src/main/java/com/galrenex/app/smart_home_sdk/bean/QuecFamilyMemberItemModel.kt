package com.galrenex.app.smart_home_sdk.bean

import java.io.Serializable

/**
 * One member of a family, as the member list returns it. Passed between screens as an extra.
 */
class QuecFamilyMemberItemModel : Serializable {
    val uid: String? = null
    var memberName: String? = null
    var memberRole: Int = 0
    val phone: String? = null
    val email: String? = null
    val headimg: String? = null
}
