package com.galrenex.app.smart_home_sdk.bean

/**
 * One home setting stored in the cloud for a family, such as "switch", "theme" or "unit", with
 * its value as text.
 */
class QuecWeatherConfigInfoModel {
    val configType: String? = null
    val configValue: String? = null
}
