/*
 * Registers the family theme module at app start. onCreate binds ThemeServiceImpl to the key
 * "service_quec_family_theme" in the service registry and binds ThemeSettingsActivity to the route
 * "route_theme_settings". The other lifecycle callbacks do nothing, and the priority is 0.
 */
package com.galrenex.business.family.theme

import android.content.Context
import lifecycle.AppLifecycleCallback
import com.hm.iou.lifecycle.annotation.AppLifecycle
import com.galrenex.business.family.theme.ui.settings.ThemeSettingsActivity
import router.ActivityRouter
import registry.RnServiceRegistry
import family.theme.service.ThemeServiceImpl

@AppLifecycle
class QuecFamilyThemeRegister : AppLifecycleCallback {

    override fun onCreate(context: Context?) {
        RnServiceRegistry.getInstance().register("service_quec_family_theme", ThemeServiceImpl::class.java)
        ActivityRouter.getInstance().register("route_theme_settings", ThemeSettingsActivity::class.java)
    }

    override fun onTerminate() {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun getPriority(): Int = 0
}
