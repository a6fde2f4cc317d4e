/*
 * Gives React Native panels the app's language through a single promise-based method. The package
 * registers that module and no view managers.
 */
package com.galrenex.smart.rnplugin.quecrnlanguagemodule

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ViewManager
import com.galrenex.basic.common.utils.LocaleUtils

/** React Native package of the panels' QuecRNLanguageModule native module. */
class QuecRNLanguageModulePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(QuecRNLanguageModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

/** The app's language (LocaleUtils) for panels. */
class QuecRNLanguageModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "QuecRNLanguageModule"

    /** The app's language tag, e.g. "en". */
    @ReactMethod
    fun getLanguage(promise: Promise) {
        // Resolves with what LocaleUtils reports at call time, so a language change shows on the
        // next call.
        promise.resolve(LocaleUtils.getLanguageTag())
    }
}
