package com.galrenex.business.smart.config.device.bean

import com.galrenex.sdk.smart.config.api.bean.DeviceBean

/**
 * A device's place in the add list and whether its adding has ended.
 */
class DeviceState {
    var position: Int = 0
    var deviceBean: DeviceBean? = null
    var isEnd: Boolean = false
}
