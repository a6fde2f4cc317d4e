/*
 * Loads the light theme's toolbar background from the context QuecBaseApp.getInstance() returns,
 * so callers pass no context, and the result may be null.
 */
package theme

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.business.scene.R

/** The toolbar background of the light theme. */
object ToolbarTheme {
    @JvmStatic
    fun lightBackground(): Drawable? =
        ContextCompat.getDrawable(QuecBaseApp.getInstance(), R.drawable.quec_home_page_toolbar_bg)
}
