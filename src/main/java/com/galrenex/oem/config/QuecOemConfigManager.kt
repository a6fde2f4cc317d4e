package com.galrenex.oem.config

/** Names of the main screen's fixed tabs, as string-resource names. */
object QuecOemConfigManager {
    /** Home, intelligence (scenes and automations), my. */
    private val tabNameArr = arrayOf("quec_tab1_title", "quec_tab2_title_scene", "quec_tab3_title")

    fun getTabNameArr(): Array<String> = tabNameArr
}
