/*
 * Exposes the phone's music stream volume to React Native panels. The package registers one native
 * module, whose two promise methods read and set AudioManager.STREAM_MUSIC.
 */
package com.galrenex.smart.rnplugin.quecrnmusicmodule

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ViewManager
import android.content.Context
import android.media.AudioManager

/** React Native package of the panels' QuecRNMusicModule native module. */
class QuecRNMusicModulePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(QuecRNMusicModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

/** The phone's music volume (AudioManager) for panels. */
class QuecRNMusicModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * JavaScript looks the module up by this name, so it has to match the panel code.
     */
    override fun getName(): String = "QuecRNMusicModule"

    /**
     * Fetched from the application context on each access rather than held in a field.
     */
    private val audioManager: AudioManager
        get() = reactApplicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /** The phone's music volume. */
    @ReactMethod
    fun getVolume(promise: Promise) {
        promise.resolve(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @ReactMethod
    fun setVolume(volume: Int, promise: Promise) {
        // Flags 0 shows no volume panel and plays no sound. The promise then gets the level read
        // back from the stream, not the value that was asked for.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
        promise.resolve(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
    }
}
