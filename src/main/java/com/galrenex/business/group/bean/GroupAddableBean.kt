package com.galrenex.business.group.bean

import com.galrenex.sdk.group.bean.QuecGroupDeviceBean

/** A device row of the group edit list: a candidate (canAdd) or a member; disableRemove keeps a member in. */
class GroupAddableBean(val checkBean: QuecGroupDeviceBean, var canAdd: Boolean) {
    var disableRemove = false
}
