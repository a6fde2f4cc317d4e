/*
 * Renders a precondition's effective dates and hours as one line. The date part is chosen by
 * effectDateType and the time part by effectTimeType.
 */
package com.galrenex.business.automate.utils

import android.content.Context
import com.galrenex.business.automate.R
import com.galrenex.sdk.automate.api.model.QuecAutomationPreconditionModel
import schedule.WeekDays

object EffectTimeFormatter {
    /** The effective time as the editor shows it: its dates, then its hours ("Every day All day"). */
    fun format(context: Context, precondition: QuecAutomationPreconditionModel?): String {
        // A null precondition is formatted like a freshly built model.
        val pre = precondition ?: QuecAutomationPreconditionModel()
        val date = when (pre.effectDateType) {
            // Weekly: effectDate is read as one day number, and a value that is not a number
            // passes 0 to the day-name lookup.
            1 -> context.getString(R.string.quec_automate_every_week) + WeekDays.getWeekDayName(pre.effectDate.toIntOrNull() ?: 0)
            2 -> context.getString(R.string.quec_automate_every_month) + pre.effectDate + context.getString(R.string.quec_automate_num)
            3 -> pre.effectDate
            else -> context.getString(R.string.quec_automate_every_day)
        }
        val time = when (pre.effectTimeType) {
            0 -> context.getString(R.string.quec_automate_sunrise)
            1 -> context.getString(R.string.quec_automate_sunset)
            // A custom span shows start and end joined by a dash, e.g. "08:00-18:00". Type 2 and
            // any other type read as all day.
            3 -> "${pre.startTime}-${pre.endTime}"
            else -> context.getString(R.string.quec_automate_all_day)
        }
        return "$date $time"
    }
}
