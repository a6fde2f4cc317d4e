package com.galrenex.smart.rnplugin.quecrnroutermodule

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ViewManager
import router.ActivityRouter

/** React Native package of the panels' QuecRNRouterModule native module. */
class QuecRNRouterModulePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(QuecRNRouterModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

/** The app's router (ActivityRouter) for panels. */
class QuecRNRouterModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "QuecRNRouterModule"

    /** Opens the screen registered under the route; false when no screen has that route. */
    @ReactMethod
    fun openPage(route: String, promise: Promise) {
        val registered = ActivityRouter.getInstance().getActivityClass(route) != null
        ActivityRouter.getInstance().navigate(currentActivity ?: reactApplicationContext, route, null as android.os.Bundle?)
        promise.resolve(registered)
    }
}
