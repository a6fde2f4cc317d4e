/*
 * When the app is created, hands the weather service's class, not an instance, to
 * RnServiceRegistry under its key. Termination, low memory and memory trimming are ignored, and
 * the priority is a fixed 0.
 */
package com.galrenex.business.family.weather

import android.content.Context
import com.galrenex.business.family.weather.service.QuecFamilyWeatherServiceImpl
import com.hm.iou.lifecycle.annotation.AppLifecycle
import lifecycle.AppLifecycleCallback
import registry.RnServiceRegistry

/**
 * Registers the family weather service that FamilyWeatherManager looks up.
 */
@AppLifecycle
class QuecFamilyWeatherRegister : AppLifecycleCallback {

    override fun onCreate(context: Context?) {
        RnServiceRegistry.getInstance().register("service_quec_family_weather", QuecFamilyWeatherServiceImpl::class.java)
    }

    override fun onTerminate() {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun getPriority(): Int = 0
}
