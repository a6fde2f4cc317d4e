/*
 * Defines the family-level weather contract, with every call keyed by the family id fid. It covers
 * building the card and animated views, reading and changing the on/off state and temperature
 * unit, fetching current weather through a callback, trimming or dropping cached families, and
 * passing work to the weather service. It extends ConnectStateListener and supplies an empty init,
 * so an implementation only has to provide the weather members.
 */
package family.weather

import response.EmptyResponse
import android.content.Context
import api.TempUnit
import com.galrenex.app.smart_home_sdk.bean.QuecWeatherNowModel
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.business.family.weather.api.view.QuecWeatherAnimView
import com.galrenex.business.family.weather.api.view.QuecWeatherCardView
import service.ConnectStateListener

/**
 * 家庭级天气能力对外接口，以家庭 fid 为 key。
 */
abstract class FamilyWeatherApi : ConnectStateListener {

    /**
     * 获取家庭级天气卡片视图。
     */
    abstract fun getCardView(
        context: Context,
        fid: String,
        memberRole: Int,
        familyCoordinates: String?
    ): QuecWeatherCardView

    /**
     * Builds the animated weather view for one family; unlike getCardView it needs no member role
     * or coordinates.
     */
    abstract fun getAnimView(
        context: Context,
        fid: String
    ): QuecWeatherAnimView

    /** 是否开启天气功能。 */
    abstract fun isWeatherEnabled(fid: String): Boolean

    /** 获取温度单位。 */
    abstract fun getTempUnit(fid: String): TempUnit


    /**
     * 拉取/刷新指定家庭的天气。
     */
    abstract fun fetchNowWeather(
        fid: String,
        lat: String,
        lon: String,
        forceRefresh: Boolean,
        callback: QuecCallback<QuecWeatherNowModel>
    )

    /** 开关天气功能。 */
    abstract fun setWeatherTheme(
        fid: String,
        enable: Boolean,
        defaultTheme: String?,
        callback: QuecCallback<EmptyResponse>
    )

    /** 设置温度单位。 */
    abstract fun setTempUnit(fid: String, enable: Boolean, unit: TempUnit)

    /** 释放资源。 */
    abstract fun release()

    /** 用当前有效家庭 ID 列表裁剪本地缓存。 */
    abstract fun pruneFamilies(validFids: List<String>)

    /** 移除指定家庭的天气缓存。 */
    abstract fun removeFamily(fid: String)

    /**
     * Empty body, so concrete subclasses are not forced to override init; FamilyWeatherManager
     * relies on this and does not override it.
     */
    override fun init(context: Context) {
    }

    /** 把 [action] 交给天气服务执行。 */
    abstract fun runWithContext(action: (Context?) -> EmptyResponse?)

    /** 把 [action] 交给天气服务执行。 */
    abstract fun runAsync(action: (Context?) -> EmptyResponse?)
}
