package com.galrenex.app.device.bean

/**
 * The filters of the user's device list: page and size, association, second item code, product
 * keys (comma-separated) and a device name to search for.
 */
class QuecDeviceListParamsModel @JvmOverloads constructor(
    var pageNumber: Int = 1,
    var pageSize: Int = 10,
    var isAssociation: Boolean = false,
    var secondItemCode: String? = null,
    var pkList: String? = null,
    var deviceName: String? = null,
)
