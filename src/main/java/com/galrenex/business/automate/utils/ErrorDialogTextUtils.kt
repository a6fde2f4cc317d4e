package com.galrenex.business.automate.utils

import android.content.Context
import com.galrenex.business.automate.R

object ErrorDialogTextUtils {
    /** The warn dialog's "title", "message" and "confirm" texts for a check that failed or a cloud code. */
    fun getDialogText(context: Context, code: Int): Map<String, String> {
        val message = when (code) {
            -1 -> R.string.quec_auto_warn_first_delay
            -2 -> R.string.quec_auto_warn_no_property
            -3 -> R.string.quec_auto_warn_too_many_actions
            100008 -> R.string.quec_auto_warn_deleted
            else -> R.string.quec_error_code_default
        }
        return mapOf(
            "title" to context.getString(R.string.quec_auto_warn_title),
            "message" to context.getString(message),
            "confirm" to context.getString(com.galrenex.basic.ui.R.string.quec_sure),
        )
    }

    /** The automation list's name for [getDialogText]. */
    fun build(context: Context, code: Int): Map<String, String> = getDialogText(context, code)
}
