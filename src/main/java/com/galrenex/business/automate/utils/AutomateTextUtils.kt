package com.galrenex.business.automate.utils

import android.content.Context
import com.galrenex.app.device.bean.ModelBasic
import com.galrenex.app.device.bean.NumSpecs
import com.galrenex.app.device.utils.ModelParser
import org.json.JSONArray

object AutomateTextUtils {
    /** The TSL models of a published ability array. */
    @JvmStatic
    fun parseModelBasics(array: JSONArray): List<ModelBasic<*>> = ModelParser.parseModels(array)

    /** How a compare operator reads between a property and its value ("<", "==", ">"; none for an action). */
    @JvmStatic
    fun getCompareText(context: Context, compare: String?): String = when (compare) {
        "<" -> " < "
        ">" -> " > "
        "==" -> " = "
        else -> ": "
    }

    /** The text a condition or action shows for a number property, e.g. "Level > 70%". */
    @JvmStatic
    fun buildValueText(model: ModelBasic<*>, specs: NumSpecs?, value: String, compareText: String): String =
        model.name + compareText + value + (specs?.unit ?: "")
}
