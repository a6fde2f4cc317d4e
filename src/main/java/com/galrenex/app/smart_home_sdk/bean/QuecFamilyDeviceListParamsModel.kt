package com.galrenex.app.smart_home_sdk.bean

/**
 * Query of a family's device list; each non-null field is sent as a URL parameter of its name.
 */
class QuecFamilyDeviceListParamsModel(
    val fid: String,
    val isAddOwnerDevice: Boolean,
    val deviceName: String?,
    val page: Int,
    val pageSize: Int,
    val isGroupDeviceShow: Boolean,
    val isAssociation: Boolean,
    val secondItemCode: String?,
    val pkList: String?
)
