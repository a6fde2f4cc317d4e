/*
 * Reads the display density scale factor from a Context's resources.
 */
package coil.svg

import android.content.Context

fun Context.density(): Float {
    return resources.displayMetrics.density
}
