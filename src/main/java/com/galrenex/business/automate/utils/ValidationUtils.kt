package com.galrenex.business.automate.utils

import com.galrenex.sdk.automate.api.model.QuecAutomationPreconditionModel
import com.galrenex.sdk.automate.api.model.QuecAutomationTimeModel
import schedule.WeekDays

object ValidationUtils {
    /** A time condition must lie in the effective time: within a custom time span and on a weekly effective day. */
    fun checkTime(time: QuecAutomationTimeModel, precondition: QuecAutomationPreconditionModel?): Boolean {
        if (precondition == null) return true
        if (precondition.effectTimeType == 3 && !precondition.startTime.isNullOrEmpty() && !precondition.endTime.isNullOrEmpty() &&
            !WeekDays.isTimeValid(listOf(time), precondition)
        ) return false
        return precondition.effectDateType != 1 || WeekDays.isDateValid(listOf(time), precondition)
    }
}
