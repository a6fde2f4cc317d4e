package com.galrenex.business.scene.device.list.api.bean

import java.io.Serializable

/** A device (or device group, gdid set) picked in the scene device list; handed back to the scene and automation editors. */
class QuecSelecteDeviceModel : Serializable {
    var name: String? = null
    var imageLogo: String? = null
    var gdid: String? = null
    var pk: String? = null
    var dk: String? = null
    var deviceType: Int = 0
}
