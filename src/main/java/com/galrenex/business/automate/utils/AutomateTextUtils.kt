package com.galrenex.business.automate.utils

import com.galrenex.app.device.bean.ModelBasic
import com.galrenex.app.device.utils.ModelParser
import org.json.JSONArray

object AutomateTextUtils {
    /** The TSL models of a published ability array. */
    @JvmStatic
    fun parseModelBasics(array: JSONArray): List<ModelBasic<*>> = ModelParser.parseModels(array)
}
