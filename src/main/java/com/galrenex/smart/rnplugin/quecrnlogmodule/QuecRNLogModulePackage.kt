/*
 * Lets React Native panels write to the app's log through two methods, one at info level and one
 * at error level. Each takes a tag and a message. The package registers the module and no view
 * managers.
 */
package com.galrenex.smart.rnplugin.quecrnlogmodule

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ViewManager
import app.log.Logger

/** React Native package of the panels' QuecRNLogModule native module. */
class QuecRNLogModulePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(QuecRNLogModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

/** The app's log (app.log.Logger) for panels. */
class QuecRNLogModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "QuecRNLogModule"

    @ReactMethod
    fun log(tag: String, message: String) {
        // No promise is taken, so the JavaScript call returns without waiting for the write.
        Logger.i(tag, message)
    }

    @ReactMethod
    fun error(tag: String, message: String) {
        // Same as log, but written at error level.
        Logger.e(tag, message)
    }
}
