package com.galrenex.app.smart_home_sdk.bean

/**
 * An invitation to join a family, sent as form fields; fields left null are not sent. Either
 * phone or email names the invited user. invalidTime is when the invitation expires (ms).
 */
class QuecInviteFamilyMemberParamModel {
    var fid: String? = null
    var memberRole: String? = null
    var memberName: String? = null
    var phone: String? = null
    var email: String? = null
    var invalidTime: Long? = null
}
