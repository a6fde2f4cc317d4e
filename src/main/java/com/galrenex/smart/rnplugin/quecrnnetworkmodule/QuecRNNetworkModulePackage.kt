/*
 * Exposes the phone's network availability to React Native panels. The package registers one
 * native module, whose one method resolves its promise with the result of
 * NetworkUtils.checkNetwork().
 */
package com.galrenex.smart.rnplugin.quecrnnetworkmodule

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ViewManager
import com.galrenex.basic.common.utils.NetworkUtils

/** React Native package of the panels' QuecRNNetworkModule native module. */
class QuecRNNetworkModulePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(QuecRNNetworkModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

/** The phone's network state (NetworkUtils) for panels. */
class QuecRNNetworkModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * Panels find the module under this name, so it has to match the JavaScript side.
     */
    override fun getName(): String = "QuecRNNetworkModule"

    /** Whether the phone has a network. */
    @ReactMethod
    fun isNetworkAvailable(promise: Promise) {
        // Checked anew on every call; no earlier result is kept.
        promise.resolve(NetworkUtils.checkNetwork())
    }
}
