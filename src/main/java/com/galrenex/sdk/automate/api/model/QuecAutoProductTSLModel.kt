package com.galrenex.sdk.automate.api.model

import com.galrenex.basic.common.entity.QuecBaseModel
import java.io.Serializable

/** A device property in a condition (compared with compare) or an action (set to value); text is how it shows. */
data class QuecAutoProductTSLModel(
    val id: Int,
    val code: String?,
    val name: String?,
    val compare: String?,
    val unit: String?,
    val dataType: String?,
    val value: String?,
    val text: String?,
    val subType: String?
) : Serializable, QuecBaseModel
