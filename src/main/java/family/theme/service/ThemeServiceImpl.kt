/*
 * Exposes family theme operations through the ThemeService contract. The drawable lookups turn a
 * ThemeType into either a gradient built in code or a packaged resource. applyTheme opens the
 * theme settings route. Every storage call is passed on to the shared FamilyThemeManager instance.
 */
package family.theme.service

import app.theme.ThemeService
import app.ui.theme.ThemeGradients
import themetype.ThemeType
import family.theme.store.FamilyThemeManager
import router.ActivityRouter

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.galrenex.business.family.theme.`R$drawable`
import com.galrenex.business.family.theme.`R$mipmap`

/**
 * 主题服务具体实现，具体实现为保存用户在哪个家庭使用哪个主题
 */
class ThemeServiceImpl : ThemeService() {

    /**
     * Chooses a drawable for each theme type, and SIMPLE_1 is built in code rather than loaded.
     * Because this when expression has no else branch, adding a ThemeType value stops compilation
     * until a branch is added here.
     */
    override fun getThemeDrawable(context: Context, themeType: ThemeType): Drawable? {
        return when (themeType) {
            ThemeType.SIMPLE_1 -> ThemeGradients.createBackground(context)
            ThemeType.SIMPLE_2 -> ContextCompat.getDrawable(context, `R$mipmap`.quec_family_theme_thumbnail_simple2)
            ThemeType.WEATHER_THEME -> ContextCompat.getDrawable(context, `R$drawable`.quec_family_theme_thumbnail_weather)
        }
    }

    override fun applyTheme(context: Context, fid: String, weatherEnabled: Boolean) {
        val bundle = Bundle()
        // The family id and the weather flag reach the route only through these two bundle keys.
        bundle.putString("quec_family_theme_fid", fid)
        bundle.putBoolean("quec_family_theme_weather_enabled", weatherEnabled)
        ActivityRouter.getInstance().navigate(context, "route_theme_settings", bundle)
    }

    override fun getThemeType(fid: String, weatherEnabled: Boolean): ThemeType {
        return FamilyThemeManager.getInstance().getThemeType(fid, weatherEnabled)
    }

    /**
     * Families missing from validFids lose their saved theme for the current uid.
     */
    override fun setValidFids(validFids: List<String>) {
        FamilyThemeManager.getInstance().cleanInvalidThemes(validFids)
    }

    override fun setThemeType(fid: String, themeType: ThemeType) {
        FamilyThemeManager.getInstance().saveTheme(fid, themeType)
    }

    override fun removeTheme(fid: String) {
        FamilyThemeManager.getInstance().removeTheme(fid)
    }

    override fun loadThemeDrawable(context: Context, themeType: ThemeType): Drawable? {
        when (themeType) {
            // Unlike getThemeDrawable, SIMPLE_1 passes 0f to createBackground here, and
            // WEATHER_THEME yields no drawable, so callers must handle null.
            ThemeType.SIMPLE_1 -> return ThemeGradients.createBackground(context, 0f)
            ThemeType.SIMPLE_2 -> return ContextCompat.getDrawable(context, `R$mipmap`.quec_family_theme_simple2_bg)
            ThemeType.WEATHER_THEME -> return null
            else -> return null
        }
    }

    /**
     * Refreshing only clears stored themes through clearAll, and nothing is reloaded here.
     */
    override fun refreshTheme() {
        FamilyThemeManager.getInstance().clearAll()
    }
}
