package com.galrenex.oem.config.utils

import com.galrenex.oem.config.QuecOemAppConfig

object QuecOemConfigUtil {
    /** Energy apps show the saved device's panel as their first tab. */
    fun isEnergyApp(): Boolean = "energy" == QuecOemAppConfig.business.appCategory
}
