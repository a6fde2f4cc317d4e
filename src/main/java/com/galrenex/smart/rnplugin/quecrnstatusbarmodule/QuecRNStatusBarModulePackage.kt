/*
 * Exposes the status bar's height to React Native panels. The package registers one native module,
 * whose one method resolves its promise with StatusBarUtils.getStatusBarHeight().
 */
package com.galrenex.smart.rnplugin.quecrnstatusbarmodule

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ViewManager
import com.galrenex.basic.common.utils.StatusBarUtils

/** React Native package of the panels' QuecRNStatusBarModule native module. */
class QuecRNStatusBarModulePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(QuecRNStatusBarModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

/** The status bar (StatusBarUtils) for panels. */
class QuecRNStatusBarModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * Panels find the module under this name, so it has to match the JavaScript side.
     */
    override fun getName(): String = "QuecRNStatusBarModule"

    /** The status bar's height in pixels. */
    @ReactMethod
    fun getStatusBarHeight(promise: Promise) {
        // Read again on every call; the module keeps no value of its own.
        promise.resolve(StatusBarUtils.getStatusBarHeight())
    }
}
