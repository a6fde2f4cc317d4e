/*
 * Lets React Native record the microphone into the app's cache directory and play a recording
 * back. The module keeps at most one recorder and one player, and starting either stops the one
 * before. stopRecord resolves with the path of the last recording started.
 */
package com.galrenex.smart.rnplugin.quecrnaudiorecordmodule

import audio.opus.OpusRecorder
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.galrenex.smart.rnplugin.quecrnaudiorecordmodule.utils.play.OpusPlayer
import java.io.File

/**
 * Records the microphone into an Opus file (OpusRecorder) and plays such a file back (OpusPlayer).
 */
class QuecRNAudioRecordModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    private var recorder: OpusRecorder? = null
    private var recordPath: String? = null
    private var player: OpusPlayer? = null

    override fun getName() = "QuecRNAudioRecordModule"

    @ReactMethod
    fun startRecord(fileName: String, promise: Promise) {
        val path = File(reactContext.cacheDir, fileName).absolutePath
        recorder?.stop()
        recorder = OpusRecorder().also { it.start2(path) }
        recordPath = path
        // Resolves at once with the absolute path; recording goes on until stopRecord or the next
        // startRecord.
        promise.resolve(path)
    }

    @ReactMethod
    fun stopRecord(promise: Promise) {
        recorder?.stop()
        recorder = null
        // recordPath is not cleared, so a second stopRecord resolves with the same path, and it is
        // null if nothing was ever recorded.
        promise.resolve(recordPath)
    }

    @ReactMethod
    fun startPlay(path: String) {
        player?.stop()
        player = OpusPlayer().also { it.playFile(path, true) }
    }

    @ReactMethod
    fun stopPlay() {
        player?.stop()
        player = null
    }
}
