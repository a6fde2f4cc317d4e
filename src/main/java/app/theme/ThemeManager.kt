/*
 * Singleton that implements ThemeService by delegating each call to the theme service registered
 * in RnServiceRegistry, which it looks up again on every call. Methods given a Context use that
 * Context for the lookup, and the others use the QuecBaseApp instance. If nothing is registered,
 * setters and refreshes do nothing, drawable getters return null and getThemeType falls back to a
 * default.
 */
package app.theme

import android.content.Context
import android.graphics.drawable.Drawable
import com.galrenex.basic.common.base.QuecBaseApp
import themetype.ThemeType
import registry.RnServiceRegistry

class ThemeManager private constructor() : ThemeService() {

    companion object {
        @Volatile
        private var instance: ThemeManager? = null

        @JvmStatic
        fun obtain(): ThemeManager {
            return getOrCreate()
        }

        /**
         * Double-checked locking: once the instance exists, the volatile read skips the lock, and
         * the re-check inside synchronized stops two threads from each building an instance.
         */
        fun getOrCreate(): ThemeManager {
            instance?.let { return it }
            return synchronized(this) {
                instance ?: ThemeManager().also { instance = it }
            }
        }
    }

    private fun <T : ThemeService> resolveThemeService(context: Context): T? {
        return RnServiceRegistry.getInstance()
            .getService(context, "service_quec_family_theme") as T?
    }

    private fun <T : ThemeService> getThemeService(): T? {
        val context = QuecBaseApp.getInstance()
        return resolveThemeService(context)
    }


    override fun setThemeType(fid: String, themeType: ThemeType) {
        getThemeService<ThemeService>()?.setThemeType(fid, themeType)
    }


    override fun getThemeType(fid: String, weatherEnabled: Boolean): ThemeType {
        // SIMPLE_1 is returned both when no service is registered and when the service returns
        // null, so the nullable base return becomes non-null here.
        return getThemeService<ThemeService>()?.getThemeType(fid, weatherEnabled) ?: ThemeType.SIMPLE_1
    }


    override fun removeTheme(fid: String) {
        getThemeService<ThemeService>()?.removeTheme(fid)
    }


    override fun setValidFids(validFids: List<String>) {
        getThemeService<ThemeService>()?.setValidFids(validFids)
    }


    override fun applyTheme(context: Context, fid: String, weatherEnabled: Boolean) {
        resolveThemeService<ThemeService>(context)?.applyTheme(context, fid, weatherEnabled)
    }


    override fun loadThemeDrawable(context: Context, themeType: ThemeType): Drawable? {
        return resolveThemeService<ThemeService>(context)?.loadThemeDrawable(context, themeType)
    }


    override fun refreshTheme() {
        getThemeService<ThemeService>()?.refreshTheme()
    }


    override fun getThemeDrawable(context: Context, themeType: ThemeType): Drawable? {
        return resolveThemeService<ThemeService>(context)?.getThemeDrawable(context, themeType)
    }
}
