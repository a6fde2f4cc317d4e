package com.galrenex.smart.rnplugin.quecrnmapadaptermodule

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ViewManager
import com.galrenex.smart.rnplugin.quecrnmapcomponent.module.MapConfig

/** React Native package of the panels' QuecRNMapAdapterModule native module. */
class QuecRNMapAdapterModulePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(QuecRNMapAdapterModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

/** The map component's settings (MapConfig) for panels. */
class QuecRNMapAdapterModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "QuecRNMapAdapterModule"

    /** The coordinate type ("WGS84", "GCJ02" or "BD09") the map component takes. */
    @ReactMethod
    fun getCoordinateType(promise: Promise) {
        promise.resolve(MapConfig.getCoordinateType())
    }

    @ReactMethod
    fun setCoordinateType(type: String) {
        MapConfig.setCoordinateType(type)
    }
}
