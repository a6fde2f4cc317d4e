package com.galrenex.business.family.weather.api.event

/**
 * Asks the home tab to build family fid's weather card again (its location changed).
 */
data class QuecWeatherCardRebuildEvent(val fid: String, val familyCoordinates: String?, val memberRole: Int)
