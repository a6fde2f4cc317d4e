package com.galrenex.business.family.weather.api.event

/**
 * Asks the home tab to fetch the weather of family fid again.
 */
data class QuecWeatherRefreshEvent(val fid: String)
