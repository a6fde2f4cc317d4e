package com.galrenex.oem.config.utils

import android.content.Context
import android.content.res.Configuration
import com.galrenex.oem.config.QuecOemAppConfig

object QuecDarkModeUtil {
    /** By the config's display mode: 0 light, 1 dark, 2 the night mode of the context. */
    fun isDarkMode(context: Context?): Boolean {
        return when (QuecOemAppConfig.business.displayMode) {
            1 -> true
            2 -> context != null && (context.resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            else -> false
        }
    }
}
