package com.galrenex.smart.rnplugin.quecrngroupmodule

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ViewManager
import app.group.GroupDeviceServiceImpl

/** React Native package of the panels' QuecRNGroupModule native module. */
class QuecRNGroupModulePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(QuecRNGroupModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

/** The group device service (GroupDeviceServiceImpl) for panels. */
class QuecRNGroupModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "QuecRNGroupModule"

    /** Opens the group's device list (or its edit list) for a group device given as JSON. */
    @ReactMethod
    fun openGroupDeviceList(device: String, isEditList: Boolean) {
        GroupDeviceServiceImpl.openGroupDeviceList(currentActivity ?: reactApplicationContext, device, isEditList)
    }

    @ReactMethod
    fun removeGroupDevice(device: String) {
        GroupDeviceServiceImpl.removeGroupDevice(currentActivity ?: reactApplicationContext, device)
    }
}
