package com.galrenex.business.automate.utils

import com.galrenex.basic.common.utils.TimeZoneUtils
import com.galrenex.sdk.automate.api.model.QuecAutomationTimeModel

object TimeModelUtils {
    /** A time condition at [time] ("HH:mm") on [dayOfWeek] ("1,3"; none: once), in the given zone or the phone's. */
    fun createTimeModel(time: String?, dayOfWeek: String?, timeZone: String?, timeZoneId: String?): QuecAutomationTimeModel =
        QuecAutomationTimeModel(time, dayOfWeek, timeZone ?: TimeZoneUtils.getTimeZone(), timeZoneId ?: TimeZoneUtils.getTimeZoneId())
}
