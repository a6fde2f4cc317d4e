package com.galrenex.business.family.weather.service

import android.content.Context
import api.ApiEndpoints
import api.TempUnit
import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.app.smart_home_sdk.bean.QuecWeatherNowModel
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.family.weather.R
import com.galrenex.business.family.weather.api.view.QuecWeatherAnimView
import com.galrenex.business.family.weather.api.view.QuecWeatherCardView
import family.weather.FamilyWeatherApi
import flags.BuildFlags
import http.HttpMethod
import preference.PreferenceStore
import response.EmptyResponse

/**
 * The family weather service (registered as "service_quec_family_weather"): per family the weather
 * switch and temperature unit (kept locally, the switch also in the cloud), the current weather of
 * the family's location from the cloud, and the family's weather card and animation views.
 */
class QuecFamilyWeatherServiceImpl : FamilyWeatherApi() {

    /** fid -> ("lat,lon", the weather there): a family's cached weather counts only for its place. */
    private val nowWeather = HashMap<String, Pair<String, QuecWeatherNowModel>>()
    private val cards = HashMap<String, QuecWeatherCardView>()
    private val animViews = HashMap<String, QuecWeatherAnimView>()
    private var contextAction: ((Context?) -> EmptyResponse?)? = null
    private var asyncAction: ((Context?) -> EmptyResponse?)? = null

    private fun store(): PreferenceStore = PreferenceStore.getInstance("mmkv_family_weather")

    /**
     * A new card for the family; it fetches the weather of familyCoordinates ("longitude,latitude"),
     * or asks for a location when there is none. Members who may edit (not read-only, role 3) open
     * the location screen from the message row.
     */
    override fun getCardView(context: Context, fid: String, memberRole: Int, familyCoordinates: String?): QuecWeatherCardView {
        val card = QuecWeatherCardView(context)
        cards[fid] = card
        card.setOnClickListener { asyncAction?.invoke(it.context) }
        if (memberRole != 3) {
            card.setOnMessageClickListener { contextAction?.invoke(it.context) }
        }
        val parts = familyCoordinates?.split(",")
        if (parts == null || parts.size < 2) {
            card.showMessage(context.getString(R.string.quec_family_weather_no_location))
            return card
        }
        fetchNowWeather(fid, parts[1].trim(), parts[0].trim(), false) { }
        return card
    }

    override fun getAnimView(context: Context, fid: String): QuecWeatherAnimView {
        return animViews.getOrPut(fid) { QuecWeatherAnimView(context) }
    }

    override fun isWeatherEnabled(fid: String): Boolean {
        return "true" == store().getString(fid + "_switch", "false")
    }

    /** The stored unit, or the region's default. */
    override fun getTempUnit(fid: String): TempUnit {
        val def = if (BuildFlags.isMetricRegion()) TempUnit.METRIC else TempUnit.IMPERIAL
        return TempUnit.fromValue(store().getString(fid + "_unit", def.value))
    }

    /**
     * The weather cached for this place unless forceRefresh; otherwise asks the cloud for the weather at lat/lon in
     * the family's unit. The family's card shows the answer or the cloud's error message.
     */
    override fun fetchNowWeather(fid: String, lat: String, lon: String, forceRefresh: Boolean, callback: QuecCallback<QuecWeatherNowModel>) {
        val cached = nowWeather[fid]?.takeIf { it.first == "$lat,$lon" }?.second
        if (!forceRefresh && cached != null) {
            cards[fid]?.showWeather(cached, getTempUnit(fid))
            callback.onResult(QuecResult(true, cached))
            return
        }
        val unit = getTempUnit(fid)
        val option = QuecRequestOption()
        option.setUrlParams(hashMapOf("lat" to lat, "lon" to lon, "unit" to unit.value))
        NetworkClient.request(ApiEndpoints.getWeatherNow(), HttpMethod.GET, QuecWeatherNowModel::class.java, null, option) { result ->
            val data = result.data
            if (result.isSuccess && data != null) {
                nowWeather[fid] = "$lat,$lon" to data
                cards[fid]?.showWeather(data, unit)
            } else {
                cards[fid]?.showMessage(result.msg)
            }
            callback.onResult(result)
        }
    }

    /** Switches the family's weather in the cloud (with the theme that goes with it), then locally. */
    override fun setWeatherTheme(fid: String, enable: Boolean, defaultTheme: String?, callback: QuecCallback<EmptyResponse>) {
        val params = hashMapOf("fid" to fid, "switch" to enable.toString())
        if (defaultTheme != null) params["theme"] = defaultTheme
        val option = QuecRequestOption()
        option.setFormBody(params)
        NetworkClient.request(ApiEndpoints.getSetWeatherSwitch(), HttpMethod.POST, EmptyResponse::class.java, null, option) { result ->
            if (result.isSuccess) {
                store().putString(fid + "_switch", enable.toString())
            }
            callback.onResult(result)
        }
    }

    override fun setTempUnit(fid: String, enable: Boolean, unit: TempUnit) {
        // The cached weather is in the old unit, so a change of unit drops it.
        if (getTempUnit(fid) != unit) nowWeather.remove(fid)
        store().putString(fid + "_switch", enable.toString())
        store().putString(fid + "_unit", unit.value)
    }

    override fun release() {
        nowWeather.clear()
        cards.clear()
        animViews.clear()
    }

    override fun pruneFamilies(validFids: List<String>) {
        val gone = (nowWeather.keys + cards.keys + animViews.keys).filter { it !in validFids }
        gone.forEach { removeFamily(it) }
    }

    override fun removeFamily(fid: String) {
        nowWeather.remove(fid)
        cards.remove(fid)
        animViews.remove(fid)
        store().remove(fid + "_switch")
        store().remove(fid + "_unit")
    }

    /** Kept for the card: its message row runs it (the home tab opens the location screen). */
    override fun runWithContext(action: (Context?) -> EmptyResponse?) {
        contextAction = action
    }

    /** Kept for the card: a tap on the card runs it (the home tab opens the home edit screen). */
    override fun runAsync(action: (Context?) -> EmptyResponse?) {
        asyncAction = action
    }
}
