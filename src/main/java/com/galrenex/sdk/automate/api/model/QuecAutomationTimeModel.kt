package com.galrenex.sdk.automate.api.model

import com.galrenex.basic.common.entity.QuecBaseModel
import java.io.Serializable

/** A time condition: time of day, week days, and the time zone it is meant in. */
data class QuecAutomationTimeModel(
    val time: String?,
    val dayOfWeek: String?,
    var timeZone: String?,
    var timeZoneId: String?
) : Serializable, QuecBaseModel
