/*
 * Loads one family's home settings and lets the user turn that family's weather display on or off,
 * publishing the state through three LiveData fields. loadFamily must run first, because it sets
 * the lateinit familyModel that switchWeather reads. weatherAvailable is set at once from the
 * member role and the OEM flag, while weatherEnabled and themeType are filled later from the
 * fetchHomeConfig callback. switchWeather sends the change to the server. On success it updates
 * LiveData, posts EventBus events and may reset the theme; on failure it posts the opposite value.
 */
package com.galrenex.business.family.theme.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.ToastUtil
import com.galrenex.business.family.api.model.FamilyModel
import com.galrenex.business.family.model.home.HomeConfig
import com.galrenex.business.family.theme.api.event.QuecThemeChangeEvent
import com.galrenex.business.family.weather.api.event.QuecWeatherSwitchChangeEvent
import com.galrenex.oem.config.QuecOemAppConfig
import com.galrenex.sdk.mvvm.QuecBaseViewModel
import com.galrenex.ui.config.`R$string`
import org.greenrobot.eventbus.EventBus
import home.HomeConfigManager
import themetype.ThemeType
import app.theme.ThemeManager
import family.weather.FamilyWeatherManager

class HomeEditViewModel : QuecBaseViewModel() {

    /**
     * Reading this before loadFamily throws UninitializedPropertyAccessException, so switchWeather
     * depends on loadFamily having run.
     */
    lateinit var familyModel: FamilyModel
    private val weatherEnabled: MutableLiveData<Boolean?> =
        MutableLiveData<Boolean?>()
    private val weatherAvailable: MutableLiveData<Boolean?> =
        MutableLiveData<Boolean?>()
    private val themeType: MutableLiveData<ThemeType> = MutableLiveData()
    private val homeDataRepository: HomeConfigManager =
        HomeConfigManager.getInstance()


    fun getWeatherEnabled(): MutableLiveData<Boolean?> {
        return weatherEnabled
    }

    fun getThemeType(): MutableLiveData<ThemeType> {
        return themeType
    }

    fun getWeatherAvailable(): MutableLiveData<Boolean?> {
        return weatherAvailable
    }

    /**
     * 聚合数据
     */
    fun loadFamily(family: FamilyModel) {
        familyModel = family
        // 只读成员(memberRole == 3)不可设置天气
        weatherAvailable.setValue(family.memberRole != 3 && QuecOemAppConfig.business.isSupportWeather)
        showLoading(true)
        homeDataRepository.fetchHomeConfig(family.fid) { dataResult: QuecResult<HomeConfig> ->
            showLoading(false)
            if (dataResult.isSuccess && dataResult.data != null) {
                // postValue is used because the callback may arrive off the main thread. On
                // failure or null data nothing is posted, so earlier values stay.
                weatherEnabled.postValue(dataResult.data?.weatherEnabled)
                themeType.postValue(dataResult.data?.themeType)
            }
        }
    }

    /**
     * 设置天气显隐
     */
    fun switchWeather(open: Boolean) {
        // Opening selects WEATHER_THEME and closing selects SIMPLE_1; this value is both sent to
        // the server and used as the local fallback below.
        val defaultTheme: ThemeType =
            if (open) ThemeType.WEATHER_THEME else ThemeType.SIMPLE_1
        showLoading(true)
        FamilyWeatherManager.get()
            .setWeatherTheme(
                familyModel.fid, open,
                defaultTheme.value
            ) { result ->
                showLoading(false)
                if (result.isSuccess) {
                    ToastUtil.showToast(`R$string`.quec_key_setting_success)
                    weatherEnabled.postValue(open)
                    EventBus.getDefault().post(QuecWeatherSwitchChangeEvent(familyModel.fid, open))
                    val themeManager = ThemeManager.getOrCreate()
                    val theme =
                        themeManager.getThemeType(familyModel.fid, open)
                    // Opening always stores and broadcasts WEATHER_THEME. Closing replaces the
                    // stored theme with SIMPLE_1 only when it was WEATHER_THEME, so a theme the
                    // user chose that is not the weather theme is kept.
                    if (open || theme === ThemeType.WEATHER_THEME) {
                        themeType.postValue(defaultTheme)
                        themeManager.setThemeType(familyModel.fid, defaultTheme)
                        EventBus.getDefault()
                            .post(QuecThemeChangeEvent(familyModel.fid, defaultTheme))
                    }
                } else {
                    ToastUtil.showToast(`R$string`.quec_key_setting_fail)
                    // Posting the opposite of the requested state lets an observer bound to a
                    // switch flip it back.
                    weatherEnabled.postValue(!open)
                }
            }
    }


}
