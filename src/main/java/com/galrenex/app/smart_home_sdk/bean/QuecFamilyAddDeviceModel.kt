package com.galrenex.app.smart_home_sdk.bean

/**
 * The cloud's answer to adding devices to a family room: the devices that were added and those
 * that failed, each with the cloud's code and message.
 */
class QuecFamilyAddDeviceModel {
    var successList: List<QuecFamilyAddDeviceListModel>? = null
    var failureList: List<QuecFamilyAddDeviceListModel>? = null

    class QuecFamilyAddDeviceListModel {
        val code: Int = 0
        val pk: String? = null
        val dk: String? = null
        val newFrid: String? = null
        val msg: String? = null
    }
}
