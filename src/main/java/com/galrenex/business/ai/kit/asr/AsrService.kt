/*
 * Streams microphone PCM audio to a speech-recognition WebSocket and reports connection status,
 * partial transcripts, the final transcript and errors to registered listeners. init builds the
 * config, connect2 creates the client and wires its callbacks, startTalk starts a recorder whose
 * chunks go to that client, and stopTalk stops recording, signals end of speech and arms a
 * timeout. Each talk's final result is delivered once, either on conversation completion or on
 * timeout, preferring the completed transcript over the last partial one. Every listener call is
 * posted through one main-looper Handler.
 */
package com.galrenex.business.ai.kit.asr

import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresPermission
import app.log.Logger
import com.galrenex.app.usersdk.service.QuecUserService
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONException

class AsrService {

    private val tag = "QuecAsrService"
    private var config: AsrConfig? = null
    private var client: AsrWebSocketClient? = null
    /**
     * A copy-on-write list lets listeners be added or removed while a notification is iterating
     * over them.
     */
    private val listeners = CopyOnWriteArrayList<AsrListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Current partial transcript from delta events */
    private var partialResult: String = ""
    /** Final transcript from completed event */
    private var finalResult: String? = null

    /** Timeout watchdog for waiting for conversation.completed */
    private var timeoutTask: Runnable? = null

    /** Set once the current talk's final result has been posted */
    @Volatile
    private var finalDelivered = false

    /** Mic state */
    @Volatile
    private var isTalking = false
    private var recorder: PcmRecorder? = null

    fun init(
        audioType: Int,
        agentAppId: String,
        productKey: String,
        deviceKey: String,
        serverRegion: ServerRegion
    ) {
        Logger.d(tag, "init: audioType=$audioType, agentAppId=$agentAppId")
        // The speech host may be set by the oem.ai.asrHost setting (host:port, plain WebSocket).
        val asrHost = System.getProperty("oem.ai.asrHost")
        // An override host wins over the region choice, and useSsl below is true only when no
        // override is given, so an override host is reached without SSL.
        val serverURL = asrHost ?: when (serverRegion) {
            ServerRegion.CHINA -> "ai-chat.region-cn.example/ws"
            ServerRegion.EUROPE -> "ai-chat.region-eu.example/ws"
            ServerRegion.NORTH_AMERICA -> "ai-chat.region-na.example/ws"
            ServerRegion.CHINA_UAT -> "uat-ai-chat.region-cn.example/ws"
        }
        // The token is read only here, so the config keeps it until init runs again.
        val token = QuecUserService.getAccessToken2()
        // The second parameter and the trailing ones keep their defaults
        config = AsrConfig(
            serverURL,
            productKey = productKey,
            deviceKey = deviceKey,
            enduserToken = token,
            agentAppId = agentAppId,
            audioType = audioType,
            useSsl = asrHost == null
        )
    }

    fun addListener(listener: AsrListener) {
        // Duplicates are ignored, so a listener gets each event once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: AsrListener) {
        listeners.remove(listener)
    }

    /**
     * Start microphone capture and send audio to ASR.
     */
    @RequiresPermission("android.permission.RECORD_AUDIO")
    fun startTalk() {
        if (isTalking) {
            Logger.d(tag, "Already talking")
            return
        }
        val c = client
        // connect2 must have created a client that reports ready; otherwise an error is posted and
        // nothing is recorded.
        if (c == null || !c.isReady()) {
            Logger.d(tag, "WebSocket not ready, cannot start talk")
            postError("WebSocket not ready")
            return
        }
        Logger.d(tag, "startTalk ---")
        isTalking = true
        // Per-talk state is cleared before recording so the previous talk's transcripts and
        // delivery flag cannot leak into this one.
        partialResult = ""
        finalResult = null
        finalDelivered = false
        client?.resetAudioState()
        val rec = PcmRecorder()
        rec.setCallback(object : PcmRecorder.RecordCallback {
            override fun onData(data: ByteArray, size: Int) {
                // The safe call drops chunks once disconnect has cleared the client.
                client?.appendAudio(data, size)
            }

            override fun onError(error: String) {
                Logger.d(tag, "PCM recorder error: $error")
                postError(error)
            }
        })
        rec.initRecorder()
        rec.startRecording()
        recorder = rec
    }

    /**
     * Explicit disconnect.
     */
    fun disconnect() {
        Logger.d(tag, "disconnect ---")
        // Cancelling the watchdog means a talk still waiting for its final result gets none after
        // disconnect.
        cancelTimeout()
        if (isTalking) {
            isTalking = false
            stopRecorder()
        }
        client?.disconnect()
        client = null
    }

    /**
     * (Re)connect using the last provided config.
     */
    fun connect2() {
        val cfg = config
        if (cfg == null) {
            Logger.d(tag, "Config not set, call setConfig() before connect()")
            postError("Config not set")
            return
        }
        // An existing client is reused with the callbacks already wired to it.
        if (client != null) {
            client?.connect()
            return
        }
        Logger.d(tag, "connect ---")
        val newClient = AsrWebSocketClient(cfg)
        // When the connection drops during a talk, recording stops so audio is not captured with
        // nowhere to go.
        newClient.sessionConfigCallback = { isConnect ->
            Logger.d(tag, "onStatusChange: $isConnect")
            postStatus(isConnect)
            if (!isConnect && isTalking) stopRecorder()
        }
        // Each delta replaces partialResult rather than appending to it.
        newClient.onTranscriptDelta = { delta ->
            partialResult = delta
            postPartial(delta)
        }
        // The completed transcript is only stored here; listeners see it when the conversation
        // completes or the timeout fires.
        newClient.onTranscriptCompleted = { content ->
            Logger.d(tag, "transcript.completed content: $content")
            finalResult = content
        }
        newClient.onConversationCompleted = {
            Logger.d(tag, "conversation.completed")
            cancelTimeout()
            deliverFinalResult()
        }
        newClient.onError = { error ->
            postError(error)
        }
        client = newClient
        newClient.connect()
    }

    /** Stop recording and wait for final result via conversation.completed */
    @Throws(JSONException::class)
    fun stopTalk() {
        // A repeated stopTalk is a no-op, so the end-of-speech signal and timeout are not sent or
        // armed twice.
        if (!isTalking) return
        Logger.d(tag, "stopTalk ---")
        isTalking = false
        stopRecorder()
        // The recorder is stopped before the end-of-speech signal so no audio follows it.
        client?.sendVadComplete()
        startTimeout()
    }

    private fun stopRecorder() {
        recorder?.stopRecording()
        recorder = null
    }

    // ---- Internal ----

    private fun startTimeout() {
        cancelTimeout()
        timeoutTask = Runnable { onTalkTimeout() }
        // Without a config the wait falls back to 10000 ms.
        val timeout = config?.finalResultTimeoutMs ?: 10000L
        mainHandler.postDelayed(timeoutTask!!, timeout)
    }

    private fun cancelTimeout() {
        timeoutTask?.let { mainHandler.removeCallbacks(it) }
        timeoutTask = null
    }

    /** Timeout fallback: deliver whatever we have */
    private fun onTalkTimeout() {
        Logger.d(tag, "Timeout waiting for conversation.completed")
        deliverFinalResult()
    }

    /** Deliver final result when conversation completes or times out */
    private fun deliverFinalResult() {
        // Each talk delivers its final result once, whether by completion or by timeout.
        if (finalDelivered) return
        finalDelivered = true
        // For example, finalResult "hello" with partial "hel" gives "hello"; finalResult null or
        // "" with partial "hel" gives "hel"; both empty gives "".
        val result = when {
            !finalResult.isNullOrEmpty() -> finalResult
            partialResult.isNotEmpty() -> partialResult
            else -> ""
        }
        Logger.d(tag, "deliverFinalResult: $result")
        postFinal(result ?: "")
    }

    private fun notifyFinal(result: String) {
        listeners.forEach { it.onFinalResult(result) }
    }

    private fun notifyStatus(isConnect: Boolean) {
        listeners.forEach { it.onConnectionChanged(isConnect) }
    }

    private fun notifyPartial(result: String) {
        listeners.forEach { it.onPartialResult(result) }
    }

    private fun notifyError(error: String) {
        listeners.forEach { it.onError(error) }
    }

    private fun postFinal(result: String) {
        // Posting runs listeners on the main thread whichever thread produced the event.
        mainHandler.post { notifyFinal(result) }
    }

    private fun postStatus(isConnect: Boolean) {
        mainHandler.post { notifyStatus(isConnect) }
    }

    private fun postPartial(result: String) {
        mainHandler.post { notifyPartial(result) }
    }

    private fun postError(error: String) {
        mainHandler.post { notifyError(error) }
    }
}
