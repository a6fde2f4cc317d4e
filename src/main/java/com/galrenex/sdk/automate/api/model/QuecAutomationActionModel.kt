package com.galrenex.sdk.automate.api.model

import com.galrenex.basic.common.entity.QuecBaseModel
import java.io.Serializable

/** An action: type 1 a wait (seconds), 2 and 3 a device property to set, 4 a scene to run. */
data class QuecAutomationActionModel(
    val type: Int,
    val icon: String? = null,
    val name: String? = null,
    val productKey: String? = null,
    val deviceKey: String? = null,
    val sceneId: String? = null,
    val sort: Int = 0,
    val wait: Int? = null,
    val property: QuecAutoProductTSLModel? = null
) : Serializable, QuecBaseModel
