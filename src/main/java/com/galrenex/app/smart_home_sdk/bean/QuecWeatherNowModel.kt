package com.galrenex.app.smart_home_sdk.bean

/**
 * The current weather at a family's location, as the weather service returns it: the temperature
 * in the asked unit and the weather as text.
 */
class QuecWeatherNowModel {
    val temperature: String? = null
    val weather: String? = null
}
