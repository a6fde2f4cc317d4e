/*
 * Turns the stored day numbers into localized day names joined by spaces.
 */
package com.galrenex.business.automate.utils

import android.content.Context
import com.galrenex.business.automate.R

/** Week days of a timer ("1,3", 1 Monday ... 7 Sunday) as day names; no days means once. */
object DateFormatter {
    private val NAMES = intArrayOf(
        R.string.quec_monday, R.string.quec_tuesday, R.string.quec_wednesday, R.string.quec_thursday,
        R.string.quec_friday, R.string.quec_saturday, R.string.quec_sunday
    )

    fun format(context: Context, date: String?): String {
        // Drops non-numbers and numbers outside 1..7, so "7,x,1,9" keeps 7 and 1. Sorting then
        // shows Monday's name before Sunday's.
        val days = date?.split(",")?.mapNotNull { it.trim().toIntOrNull() }?.filter { it in 1..7 }.orEmpty()
        if (days.isEmpty()) return context.getString(R.string.quec_auto_execute_once)
        return days.sorted().joinToString(" ") { context.getString(NAMES[it - 1]) }
    }
}
