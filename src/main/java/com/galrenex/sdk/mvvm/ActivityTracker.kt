package com.galrenex.sdk.mvvm

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Remembers the page that was resumed last.
 */
object ActivityTracker {

    private var resumed: WeakReference<Activity>? = null

    /** The last resumed page while it is alive, else null. */
    val resumedActivity: Activity?
        get() = resumed?.get()?.takeUnless { it.isFinishing }

    fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
    }
}
