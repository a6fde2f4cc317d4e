package com.galrenex.business.family.weather.api.event

/**
 * Posted when a family's weather is switched on or off.
 */
data class QuecWeatherSwitchChangeEvent(val fid: String, val enabled: Boolean)
