package com.galrenex.app.smart_home_sdk.bean

/**
 * The current weather at a family's location, as the weather service returns it.
 */
class QuecWeatherNowModel
