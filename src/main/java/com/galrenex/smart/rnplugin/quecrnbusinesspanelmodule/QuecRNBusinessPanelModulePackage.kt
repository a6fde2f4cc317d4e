/*
 * Gives React Native panels one method that opens a business panel by id through PanelNavigator.
 * The package registers that module and no view managers.
 */
package com.galrenex.smart.rnplugin.quecrnbusinesspanelmodule

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ViewManager
import com.galrenex.business.device.panel.api.entity.QuecDevicePanelInfo
import panel.PanelNavigator

/** React Native package of the panels' QuecRNBusinessPanelModule native module. */
class QuecRNBusinessPanelModulePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(QuecRNBusinessPanelModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

/** Business panels (PanelNavigator) for panels. */
class QuecRNBusinessPanelModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "QuecRNBusinessPanelModule"

    /** Opens the business panel with this id. */
    @ReactMethod
    fun openBusinessPanel(panelId: String) {
        // Only panelId is set; the info's other fields keep their defaults.
        val info = QuecDevicePanelInfo()
        info.panelId = panelId
        // Uses the current activity when there is one, else the application context, so a context
        // is passed even with no activity in front.
        PanelNavigator.getInstance().openPanel(currentActivity ?: reactApplicationContext, info)
    }
}
