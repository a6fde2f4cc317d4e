package com.galrenex.app.smart_home_sdk.bean

/**
 * A family to add or change. Fields left null are not sent.
 */
class QuecFamilyParamModel {
    var fid: String? = null
    var familyName: String? = null
    var familyRoomList: List<String>? = null
    var familyLocation: String? = null
    var familyCoordinates: String? = null
}
