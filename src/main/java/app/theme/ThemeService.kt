/*
 * Abstract base for theme handling per fid: storing, reading and removing a ThemeType, limiting
 * the valid fids, applying a theme and loading its drawables. Subclasses must implement all of
 * these except init.
 */
package app.theme

import android.content.Context
import android.graphics.drawable.Drawable
import themetype.ThemeType
import service.ConnectStateListener

abstract class ThemeService : ConnectStateListener {

    abstract fun setThemeType(fid: String, themeType: ThemeType)

    /**
     * This return is nullable here, and ThemeManager replaces null with a default.
     */
    abstract fun getThemeType(fid: String, weatherEnabled: Boolean): ThemeType?

    abstract fun removeTheme(fid: String)

    abstract fun setValidFids(validFids: List<String>)

    abstract fun applyTheme(context: Context, fid: String, weatherEnabled: Boolean)

    abstract fun loadThemeDrawable(context: Context, themeType: ThemeType): Drawable?

    abstract fun refreshTheme()

    abstract fun getThemeDrawable(context: Context, themeType: ThemeType): Drawable?

    override fun init(context: Context) {
        // Default implementation
    }
}
