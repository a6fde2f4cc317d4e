package com.galrenex.app.device.bean

import com.galrenex.basic.common.entity.QuecBaseModel

/**
 * A product of the cloud's product catalogue.
 */
data class QuecProductModel(
    var productKey: String = "",
    var productName: String? = null,
    var productIcon: String? = null,
) : QuecBaseModel
