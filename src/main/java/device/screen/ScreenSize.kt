/*
 * Reports the full physical display size in pixels, including system decoration areas. It reads
 * the size from the default display of the WindowManager, which it looks up through the
 * application context.
 */
package device.screen

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.view.WindowManager

object ScreenSize {
    @SuppressLint("WrongConstant")
    fun getScreenWidth(context: Context): Int {
        val appContext = context.applicationContext
        val windowService = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = Point()
        windowService.defaultDisplay.getRealSize(outMetrics)
        // x is the width in the current orientation, so the width and height swap when the device
        // rotates.
        return outMetrics.x
    }

    @SuppressLint("WrongConstant")
    fun getScreenHeight(context: Context): Int {
        val appContext = context.applicationContext
        val windowService = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = Point()
        windowService.defaultDisplay.getRealSize(outMetrics)
        return outMetrics.y
    }
}
