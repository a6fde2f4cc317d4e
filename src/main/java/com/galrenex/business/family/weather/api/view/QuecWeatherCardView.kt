package com.galrenex.business.family.weather.api.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The family weather card; the weather service fills it.
 */
open class QuecWeatherCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
