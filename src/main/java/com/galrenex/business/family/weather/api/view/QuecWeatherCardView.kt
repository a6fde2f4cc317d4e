package com.galrenex.business.family.weather.api.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import api.TempUnit
import com.galrenex.app.smart_home_sdk.bean.QuecWeatherNowModel
import com.galrenex.business.family.weather.R

/**
 * The family weather card; the weather service fills it: the temperature and weather, or the
 * message of a failed fetch.
 */
open class QuecWeatherCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val tvTemperature: TextView
    private val tvWeather: TextView
    private val tvMessage: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.quec_family_weather_card, this, true)
        tvTemperature = findViewById<TextView>(R.id.tv_weather_temperature)!!
        tvWeather = findViewById<TextView>(R.id.tv_weather_text)!!
        tvMessage = findViewById<TextView>(R.id.tv_weather_message)!!
    }

    /** Shows the weather, with the unit's sign after the temperature. */
    fun showWeather(model: QuecWeatherNowModel, unit: TempUnit) {
        val sign = if (unit == TempUnit.IMPERIAL) "°F" else "°C"
        tvTemperature.text = model.temperature + sign
        tvWeather.text = model.weather
        tvMessage.visibility = View.GONE
    }

    /** Shows a message in place of the weather (a failed fetch, or no location set). */
    fun showMessage(message: String?) {
        tvTemperature.text = ""
        tvWeather.text = ""
        tvMessage.text = message
        tvMessage.visibility = View.VISIBLE
    }

    /** The message row opens the location screen (the service's runWithContext action). */
    fun setOnMessageClickListener(listener: OnClickListener?) {
        tvMessage.setOnClickListener(listener)
    }
}
