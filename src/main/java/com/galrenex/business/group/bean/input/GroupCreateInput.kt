package com.galrenex.business.group.bean.input

import com.galrenex.sdk.group.bean.QuecGroupDeviceCheckBean

/** What the member picker gets when a group is being created: the devices so far and the group keys. */
data class GroupCreateInput(
    val list: List<QuecGroupDeviceCheckBean>?,
    val remark: String?,
    val name: String?
)
