/*
 * Builds a fallback automation name from the first condition and the first action whose type is
 * not 1.
 */
package com.galrenex.business.automate.utils

import android.content.Context
import com.galrenex.business.automate.R
import com.galrenex.sdk.automate.api.model.QuecAutomationActionModel
import com.galrenex.sdk.automate.api.model.QuecAutomationConditionModel

object AutoNameUtils {
    /** The name an unnamed automation gets: "<first condition> - <first action>", e.g. "Hall switch - Lamp". */
    fun getDefaultName(context: Context, conditions: List<QuecAutomationConditionModel>, actions: List<QuecAutomationActionModel>): String {
        // A condition without a name falls back to its timer's time, e.g. "07:30 - Lamp".
        val condition = conditions.firstOrNull()?.let { it.name ?: it.timer?.time }
        val action = actions.firstOrNull { it.type != 1 }?.name
        // With neither part, the fixed default string is used. With only one part, that part
        // stands alone with no dash.
        if (condition == null && action == null) return context.getString(R.string.quec_auto_default_name)
        return listOfNotNull(condition, action).joinToString(" - ")
    }
}
