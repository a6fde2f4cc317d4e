/*
 * Hooks the group module into app startup through the lifecycle annotation; onCreate does the only
 * work, passing the navigator's class object, not an instance, to the service registry, while the
 * memory and termination hooks are empty.
 */
package com.galrenex.business.group.router

import android.content.Context
import app.config.ServiceKeys
import app.group.navigation.GroupNavigatorImpl
import com.hm.iou.lifecycle.annotation.AppLifecycle
import lifecycle.AppLifecycleCallback
import registry.RnServiceRegistry

/** Registers the group-device service (GroupNavigatorImpl) under ServiceKeys.groupDeviceKey() at app start. */
@AppLifecycle
class GroupModelRegister : AppLifecycleCallback {
    override fun onCreate(context: Context) {
        RnServiceRegistry.getInstance().register(ServiceKeys.groupDeviceKey(), GroupNavigatorImpl::class.java)
    }

    /**
     * Returns 5, the same priority as the home page's register in this document.
     */
    override fun getPriority(): Int = 5

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onTerminate() {
    }
}
