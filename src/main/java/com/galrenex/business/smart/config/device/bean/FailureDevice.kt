package com.galrenex.business.smart.config.device.bean

import java.io.Serializable

/**
 * A device whose edits (name, common-used, room) could not be saved, with the cloud's message.
 */
class FailureDevice : Serializable {
    var fid: String? = null
    var pk: String? = null
    var dk: String? = null
    var deviceName: String? = null
    var isCommonUsed: Boolean = false
    var oldFrid: String? = null
    var newFrid: String? = null
    var share: String? = null
    var msg: String? = null
}
