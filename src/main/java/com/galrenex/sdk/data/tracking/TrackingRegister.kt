package com.galrenex.sdk.data.tracking

import android.content.Context
import appstate.AppStateListener
import com.galrenex.app.usersdk.service.QuecUserService
import com.galrenex.basic.common.base.QuecBaseApp
import com.hm.iou.lifecycle.annotation.AppLifecycle
import lifecycle.AppLifecycleCallback

/**
 * Starts usage tracking at start (QuecBaseApp calls it): the tracking SDK with its default config,
 * and an active-user event each time a logged-in user brings the app to the front.
 */
@AppLifecycle
class TrackingRegister : AppLifecycleCallback {

    override fun onCreate(context: Context) {
        QuecDataTrackingSdk.init(TrackingConfig())
        QuecDataTrackingSdk.start()
        (context as? QuecBaseApp)?.addOnAppStateChangeListener(object : AppStateListener() {
            override fun onAppForeground() {
                if (QuecUserService.getAccessToken2().isNotEmpty()) QuecDataTrackingSdk.recordActiveUser()
            }
        })
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onTerminate() {
        QuecDataTrackingSdk.stop()
    }

    override fun getPriority(): Int = 1
}
