/*
 * Immutable holder of home-screen settings: the weather toggle, the theme type and the temperature
 * unit.
 */
package com.galrenex.business.family.model.home

import themetype.ThemeType

import com.galrenex.basic.common.entity.QuecBaseModel

import api.TempUnit

data class HomeConfig(
    val weatherEnabled: Boolean,
    val themeType: ThemeType,
    val temperatureUnit: TempUnit
) : QuecBaseModel
