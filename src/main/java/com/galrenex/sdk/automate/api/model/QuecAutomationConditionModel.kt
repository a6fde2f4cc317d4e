package com.galrenex.sdk.automate.api.model

import com.galrenex.basic.common.entity.QuecBaseModel
import java.io.Serializable

/** A condition: type 0 a device property (device and property), type 1 a time (timer). */
data class QuecAutomationConditionModel(
    val type: Int,
    val icon: String? = null,
    val name: String? = null,
    val productKey: String? = null,
    val deviceKey: String? = null,
    val sort: Int = 0,
    val property: QuecAutoProductTSLModel? = null,
    val timer: QuecAutomationTimeModel? = null
) : Serializable, QuecBaseModel
