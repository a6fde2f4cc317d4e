/*
 * Holds the theme choice for one family, identified by fid, and saves it through
 * FamilyThemeManager. loadTheme must run first: it stores the fid and reads the current theme,
 * which becomes both the baseline and the selection. selectTheme changes the selection. save
 * writes the selection once, guarded by the saving flag, and reports the outcome by toast and
 * through saveSuccess.
 */
package com.galrenex.business.family.theme.ui.settings

import androidx.lifecycle.MutableLiveData
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.ToastUtil
import com.galrenex.sdk.mvvm.QuecBaseViewModel
import themetype.ThemeType
import family.theme.store.FamilyThemeManager

class ThemeSettingsViewModel : QuecBaseViewModel() {

    private var fid: String = ""
    private var initialTheme: ThemeType? = null

    val selectedTheme = MutableLiveData<ThemeType?>()
    val weatherEnabled = MutableLiveData<Boolean>()
    val saveEnabled = MutableLiveData<Boolean>()
    val saveSuccess = MutableLiveData<Boolean>()
    private val saving = MutableLiveData(false)

    fun loadTheme(fid: String, hasWeather: Boolean) {
        this.fid = fid
        weatherEnabled.value = hasWeather
        val currentTheme = FamilyThemeManager.getInstance().getThemeType(fid, hasWeather)
        initialTheme = currentTheme
        selectedTheme.value = currentTheme
        updateSaveEnabled()
    }

    fun selectTheme(themeType: ThemeType) {
        selectedTheme.value = themeType
        updateSaveEnabled()
    }

    fun save() {
        val theme = selectedTheme.value ?: return
        // Repeated taps while a save is pending are dropped until onSaveResult clears the flag.
        if (saving.value == true) return
        saving.value = true
        setLoading(true)
        FamilyThemeManager.getInstance().setThemeWithCallback(fid, theme) { result ->
            onSaveResult(result)
        }
    }

    private fun onSaveResult(result: QuecResult<*>) {
        setLoading(false)
        saving.postValue(false)
        if (result.isSuccess) {
            saveSuccess.postValue(result.isSuccess)
            ToastUtil.showToast(com.galrenex.ui.config.`R$string`.quec_key_setting_success)
        } else {
            ToastUtil.showToast(com.galrenex.ui.config.`R$string`.quec_key_setting_fail)
        }
    }

    private fun updateSaveEnabled() {
        // Example: with SIMPLE_1 loaded, picking SIMPLE_2 enables saving, and picking SIMPLE_1
        // again disables it.
        saveEnabled.value = selectedTheme.value != initialTheme
    }
}
