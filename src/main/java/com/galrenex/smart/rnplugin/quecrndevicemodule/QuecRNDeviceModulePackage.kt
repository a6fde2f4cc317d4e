package com.galrenex.smart.rnplugin.quecrndevicemodule

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ViewManager
import app.iot.channel.DeviceConnectorFactory
import com.galrenex.sdk.iot.channel.kit.IotChannelManager
import panel.PanelNavigator

/** React Native package of the panels' QuecRNDeviceModule native module. */
class QuecRNDeviceModulePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(QuecRNDeviceModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

/** The device service for panels: the open device and its IoT channel (IotChannelManager, DeviceConnectorFactory). */
class QuecRNDeviceModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "QuecRNDeviceModule"

    /** The open panel's device (its model as JSON). */
    @ReactMethod
    fun getDevice(promise: Promise) {
        promise.resolve(PanelNavigator.getInstance().device)
    }

    /** Whether the device's channel is up. */
    @ReactMethod
    fun isChannelConnected(productKey: String, deviceKey: String, promise: Promise) {
        promise.resolve(IotChannelManager.getInstance().isChannelActive(productKey, deviceKey))
    }

    /** Connects the device's channel; false when the device has no channel. */
    @ReactMethod
    fun connectChannel(productKey: String, deviceKey: String, promise: Promise) {
        val connector = DeviceConnectorFactory.getChannel(productKey + "_" + deviceKey)
        connector?.connect()
        promise.resolve(connector != null)
    }
}
