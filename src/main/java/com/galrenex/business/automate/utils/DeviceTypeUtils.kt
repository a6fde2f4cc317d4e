package com.galrenex.business.automate.utils

object DeviceTypeUtils {
    /** A group device (deviceType 2 in the scene device list) is acted on as a group: action type 3. */
    fun isSupported(deviceType: Int): Boolean = deviceType == 2
}
