/*
 * Builds the home screen configuration for a family, which covers the weather switch, the theme
 * and the temperature unit. It asks the cloud through ApiService.getWeatherConfigInfo and falls
 * back to locally stored values if the request fails. On success, the cloud entries keyed
 * "switch", "theme" and "unit" are layered over the local config. resolveWeatherSettings runs
 * first and stores the weather settings in FamilyWeatherManager. resolveTheme runs after it
 * because it needs the final weather switch, and it stores the theme in ThemeManager.
 */
package home

import api.TempUnit
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.family.model.home.HomeConfig
import com.galrenex.oem.config.QuecOemAppConfig
import common.ValuePair
import family.ApiService
import app.log.Logger
import flags.BuildFlags
import themetype.ThemeType
import app.theme.ThemeManager
import family.weather.FamilyWeatherManager

/**
 * 首页配置管理器
 *
 * 负责获取和管理首页UI配置信息（天气、主题、温度单位）
 */
class HomeConfigManager private constructor() {

    companion object {
        /**
         * Volatile makes a finished instance written inside the lock visible to threads doing the
         * unlocked first check.
         */
        @Volatile
        private var INSTANCE: HomeConfigManager? = null

        /**
         * 获取单例实例
         */
        @JvmStatic
        fun getInstance(): HomeConfigManager {
            // Double-checked locking means only the first caller pays for the lock, and the second
            // check stops two threads from each creating an instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: HomeConfigManager().also { INSTANCE = it }
            }
        }
    }

    /**
     * 加载本地首页配置
     *
     * @param fid 家庭ID
     * @return HomeConfig 首页配置
     */
    private fun loadHomeConfig(fid: String): HomeConfig {
        // When weather is unsupported, these defaults stand: weather off and METRIC, whatever the
        // region.
        var weatherEnabled = false
        var temperatureUnit = TempUnit.METRIC

        if (QuecOemAppConfig.business.isSupportWeather) {
            weatherEnabled = FamilyWeatherManager.get().isWeatherEnabled(fid)
            temperatureUnit = FamilyWeatherManager.get().getTempUnit(fid)
        }
        val themeService = ThemeManager.obtain()
        // The stored theme lookup depends on the weather switch just read.
        val themeType = themeService.getThemeType(fid, weatherEnabled)
        return HomeConfig(weatherEnabled, themeType, temperatureUnit)
    }

    /**
     * 获取首页配置（异步回调）
     *
     * @param fid 家庭ID
     * @param callback 回调
     */
    fun fetchHomeConfig(fid: String, callback: QuecCallback<HomeConfig>) {
        ApiService.getWeatherConfigInfo(fid, null) { result ->
            if (!result.isSuccess) {
                // 获取配置失败，返回本地配置
                val local = loadHomeConfig(fid)
                // A failed request is still reported as success with local data, so callers never
                // receive an error from this method.
                callback.onResult(QuecResult(true, local))
                return@getWeatherConfigInfo
            }

            // 解析云端返回的配置列表
            val configList = result.data ?: emptyList()
            // If the cloud sends duplicate configType entries, associateBy keeps the last one.
            val configMap = configList.associateBy { it.configType }

            // Only the exact string "true" enables weather, and any other value disables it. A
            // missing "switch" entry gives null, which means the local value is used.
            val cloudWeatherEnabled = configMap["switch"]?.let {
                "true" == it.configValue
            }

            val cloudThemeType = configMap["theme"]?.let {
                ThemeType.fromValue(it.configValue)
            }

            val cloudTempUnit = configMap["unit"]?.let {
                TempUnit.fromValue(it.configValue)
            }

            // 获取当前本地配置和应用配置
            val currentConfig = loadHomeConfig(fid)
            // Weather settings must be resolved before the theme, because resolveTheme uses
            // finalEnabled.
            val isSupportWeather = QuecOemAppConfig.business.isSupportWeather
            val finalUnit: TempUnit
            val finalEnabled: Boolean

            // 处理天气配置
            val (enabled, unit) = resolveWeatherSettings(
                fid,
                currentConfig,
                cloudWeatherEnabled,
                cloudTempUnit,
                isSupportWeather
            )
            finalUnit = unit
            finalEnabled = enabled

            // 处理主题
            val themeType = resolveTheme(fid, cloudThemeType, finalEnabled, isSupportWeather)

            val homeConfig = HomeConfig(finalEnabled, themeType, finalUnit)

            callback.onResult(QuecResult(true, homeConfig))
        }
    }

    /**
     * 解析主题：云端主题优先；云端无主题时清除本地主题并使用默认主题
     */
    private fun resolveTheme(
        fid: String,
        cloudThemeType: ThemeType?,
        finalEnabled: Boolean,
        isSupportWeather: Boolean
    ): ThemeType {
        val themeService = ThemeManager.obtain()
        // With no cloud theme, the stored theme is removed first, so the getThemeType call below
        // no longer returns the old stored value.
        if (cloudThemeType == null) {
            themeService.removeTheme(fid)
        }
        val defaultThemeType = themeService.getThemeType(fid, finalEnabled)

        // cloudThemeType 优先级高于 defaultThemeType
        val finalThemeType = if (cloudThemeType != null) cloudThemeType else defaultThemeType
        // 最终主题为天气主题但不支持天气时，改用 SIMPLE_1
        var resultThemeType = finalThemeType

        Logger.debug("resolveAndApplyTheme cloudThemeType:$cloudThemeType, defaultTheme:$defaultThemeType, finalTheme:$finalThemeType")
        // For example, if the cloud sends WEATHER_THEME but the app does not support weather, the
        // result is SIMPLE_1.
        if (!isSupportWeather && finalThemeType == ThemeType.WEATHER_THEME) {
            resultThemeType = ThemeType.SIMPLE_1
        }

        // 将最终主题写入本地缓存并返回
        themeService.setThemeType(fid, resultThemeType)
        return resultThemeType
    }

    /**
     * 解析天气设置：根据地区、云端配置和本地配置计算最终的温度单位和天气开关，并应用到 FamilyWeatherManager
     */
    private fun resolveWeatherSettings(
        fid: String,
        currentConfig: HomeConfig,
        cloudWeatherEnabled: Boolean?,
        cloudTempUnit: TempUnit?,
        isSupportWeather: Boolean
    ): ValuePair<Boolean, TempUnit> {
        // The region default is only returned when weather is unsupported, because otherwise the
        // cloud or local unit replaces it.
        val defaultTempUnit = if (BuildFlags.isMetricRegion())
            TempUnit.METRIC
        else
            TempUnit.IMPERIAL
        val weatherManager = FamilyWeatherManager.get()

        var finalUnit = defaultTempUnit
        var finalEnabled = false

        if (isSupportWeather) {
            // 优先级：Cloud > Local
            finalEnabled = cloudWeatherEnabled ?: currentConfig.weatherEnabled
            // For example, if the cloud sends "switch" but no "unit", the switch comes from the
            // cloud and the unit from local storage.
            finalUnit = cloudTempUnit ?: currentConfig.temperatureUnit

            // The merged settings are written back only when weather is supported, so unsupported
            // apps leave FamilyWeatherManager untouched.
            weatherManager.setTempUnit(fid, finalEnabled, finalUnit)
        }
        return ValuePair(finalEnabled, finalUnit)
    }
}
