/*
 * Captures 16 kHz mono 16-bit PCM from the microphone on its own thread and hands each chunk to a
 * RecordCallback. Call initRecorder first to create the AudioRecord, then startRecording to launch
 * the read loop. stopRecording ends the loop and releases the recorder, so a new session needs
 * initRecorder again. The reader thread and the synchronized public methods share the volatile
 * recording flag and recordThread.
 */
package com.galrenex.business.ai.kit.asr

import android.Manifest
import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.annotation.RequiresPermission
import app.log.Logger as AppLog

@Suppress("MissingPermission")
class PcmRecorder {

    /**
     * The loop keeps running only while this still points to its own thread, so a loop left over
     * from an earlier session exits even if recording is true again.
     */
    @Volatile
    private var recordThread: Thread? = null

    @Volatile
    private var recording = false

    interface RecordCallback {
        fun onData(data: ByteArray, size: Int)
        fun onError(error: String)
    }

    private var callback: RecordCallback? = null
    fun setCallback(callback: RecordCallback?) {
        this.callback = callback
    }

    private var audioRecord: AudioRecord? = null

    @SuppressLint("MissingPermission")
    @Synchronized
    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    fun initRecorder() {
        // While recording, init does nothing, so the live recorder is not released under the
        // reader thread.
        if (recording)return
        AppLog.log(tag, "audio recorder initRecorder ---")
        audioRecord?.release()
        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            sampleRate,
            channelConfig,
            audioFormat,
            bufferSize
        )
        // After a failed init, audioRecord is null, so a later startRecording returns without
        // starting.
        if (audioRecord!!.state != AudioRecord.STATE_INITIALIZED) {
            AppLog.log(tag, "AudioRecord init failed")
            callback?.onError("AudioRecord initialization failed")
            audioRecord?.release()
            audioRecord = null
        }
    }

    @SuppressLint("MissingPermission")
    @Synchronized
    fun stopRecording() {
        if (audioRecord == null) return
        // A recorder that was initialised but never started is only released.
        if (!recording) {
            audioRecord?.release()
            audioRecord = null
            return
        } else {
            AppLog.log(tag, "audio recorder stopRecording ---")
        }
        // Clearing the flag and thread before stop() lets the loop exit on its next check.
        recording = false
        recordThread = null
        try {
            audioRecord?.stop()
        } catch (e: IllegalStateException) {
            AppLog.log(tag, "stop recording error: ${e.message}")
        }
        audioRecord?.release()
        audioRecord = null
    }

    @Synchronized
    fun startRecording() {
        val recorder = audioRecord ?: return
        if (recording) return
        AppLog.log(tag, "audio recorder startRecording ---")
        recording = true
        recorder.startRecording()
        val thread = Thread(
            {
                 readLoop(recorder)
            },
            "PCM-Record-Thread"
        )
        recordThread = thread
        thread.start()
    }

    private val tag =  PcmRecorder::class.java.simpleName
    private fun readLoop(recorder: AudioRecord) {
        val buffer = ByteArray(bufferSize)
        while (recording && recordThread === Thread.currentThread()) {
            val read = recorder.read(buffer, 0, buffer.size)
            if (read > 0) {
                // The same buffer is reused on every read, and only the first read bytes are
                // valid, so a callback that keeps the data must copy it.
                callback?.onData(buffer, read)
            } else if(read < 0) {
                // When stopRecording has already cleared recordThread, a negative read from the
                // stopped recorder counts as a normal shutdown and is not reported.
                if (recordThread !== Thread.currentThread()) break
                AppLog.log(tag, "AudioRecord read error: $read")
                callback?.onError("AudioRecord read error: $read")
                break
            }
        }
    }

    companion object {
        private var sampleRate = 16000
        private var channelConfig = AudioFormat.CHANNEL_IN_MONO
        private var audioFormat = AudioFormat.ENCODING_PCM_16BIT
        /**
         * Computed once from the three values above; both the AudioRecord and the read buffer use
         * this size.
         */
        private var bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
    }
}
