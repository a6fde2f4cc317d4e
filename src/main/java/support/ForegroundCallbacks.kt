package support

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity callbacks that report when the app goes to the background (no started activity left)
 * or comes back (true = background).
 */
class ForegroundCallbacks(private val onChanged: (Boolean) -> Unit) : Application.ActivityLifecycleCallbacks {
    private var started = 0

    override fun onActivityStarted(activity: Activity) {
        started++
        if (started == 1) onChanged(false)
    }

    override fun onActivityStopped(activity: Activity) {
        if (started > 0) started--
        if (started == 0) onChanged(true)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
