package com.galrenex.business.family.weather.api.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The animated weather background of a family's home page; the weather service fills it.
 */
open class QuecWeatherAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
