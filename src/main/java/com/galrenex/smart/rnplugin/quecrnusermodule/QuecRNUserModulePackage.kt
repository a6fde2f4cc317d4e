/*
 * Gives React Native panels the signed-in user. The package registers one native module with two
 * promise methods. One returns the user service's cached user model as JSON, and the other returns
 * the user id from AccountSession.
 */
package com.galrenex.smart.rnplugin.quecrnusermodule

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ViewManager
import session.AccountSession
import com.galrenex.app.usersdk.service.QuecUserService
import com.galrenex.basic.common.utils.GsonUtil

/** React Native package of the panels' QuecRNUserModule native module. */
class QuecRNUserModulePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(QuecRNUserModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

/** The signed-in user (QuecUserService) for panels. */
class QuecRNUserModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * Panels find the module under this name, so it has to match the JavaScript side.
     */
    override fun getName(): String = "QuecRNUserModule"

    /** The signed-in user as the user service keeps it (JSON), or null. */
    @ReactMethod
    fun getUserInfo(promise: Promise) {
        val user = QuecUserService.getCachedUserModel()
        // With no cached user the promise resolves with null, not a JSON string, so panels must
        // check for null before parsing.
        promise.resolve(if (user == null) null else GsonUtil.toJson2(user))
    }

    @ReactMethod
    fun getUserId(promise: Promise) {
        // Taken from AccountSession, not from the cached model that getUserInfo reads.
        promise.resolve(AccountSession.getUserId())
    }
}
