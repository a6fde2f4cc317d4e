package com.galrenex.smart.rnplugin.quecrntabmodule

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ViewManager
import app.home.tab.MainTabUtil
import com.facebook.react.bridge.UiThreadUtil

/** React Native package of the panels' QuecRNTabModule native module. */
class QuecRNTabModulePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(QuecRNTabModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

/** The main screen's tabs (MainTabUtil) for panels. */
class QuecRNTabModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "QuecRNTabModule"

    /** Selects a tab of the main screen. */
    @ReactMethod
    fun navigateToTab(index: Int) {
        UiThreadUtil.runOnUiThread { MainTabUtil.getInstance().navigateToTab(index) }
    }

    /** Whether the main screen's panel tab holds a device panel. */
    @ReactMethod
    fun hasValidPanel(promise: Promise) {
        promise.resolve(MainTabUtil.getInstance().hasValidPanel())
    }
}
