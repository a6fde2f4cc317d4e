/*
 * Streams PCM audio to a speech-recognition server over an OkHttp WebSocket and turns the server's
 * JSON events into callbacks. connect() first checks the access token's expiry, refreshing it on
 * an IO coroutine when needed, and then opens the socket. The server's session.created triggers
 * sendSessionConfigUpdate, and a session.config.updated reply with code 200 sets sessionReady.
 * Only while connected and sessionReady does appendAudio collect bytes under bufferLock and flush
 * them as binary frames, the first frame after a reset carrying a two-byte header. Closes and
 * failures clear the shared flags and post delayed reconnects on the main looper unless
 * disconnect() was called.
 */
package com.galrenex.business.ai.kit.asr

import android.os.Handler
import android.os.Looper
import app.log.Logger as AppLog
import com.galrenex.basic.common.scope.QuecScope
import network.AuthConfig
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.json.JSONObject

/**
 * ASR WebSocket 客户端：OkHttp 连接 + session.config.update + 音频流。
 */
class AsrWebSocketClient(private val config: AsrConfig) {
    private val logTag = "AsrWebSocketClient"

    /** 安排延迟重连，最多 3 次。 */
    private fun scheduleReconnect() {
        // userDisconnected is set by disconnect(), so a close that disconnect() itself causes does
        // not start a reconnect chain.
        if (userDisconnected) return
        // reconnectAttempts is only reset in connect(), so the limit of three covers every drop
        // since the last explicit connect, not each drop separately.
        if (reconnectAttempts < 3) {
            reconnectAttempts++
            AppLog.info(logTag, "Will reconnect in 3s... (attempt $reconnectAttempts/3)")
            // Posting to the main-looper handler lets disconnect() cancel a pending reconnect with
            // removeCallbacksAndMessages(null); the delay is 2000 ms.
            mainHandler.postDelayed({ reconnect() }, 2_000)
        } else {
            AppLog.info(logTag, "Reconnect failed after 3 attempts, giving up")
            onError?.invoke("Reconnect failed after 3 attempts")
        }
    }
    /**
     * These callbacks are invoked from the WebSocketListener methods, so they run on OkHttp's
     * threads rather than the main thread.
     */
    var onTranscriptDelta: ((String) -> Unit)? = null
    var onTranscriptCompleted: ((String) -> Unit)? = null
    var onError: ((String) -> Unit)? = null
    /** 配置更新结果：true 成功，false 失败 */
    var sessionConfigCallback: ((Boolean) -> Unit)? = null
    /** 收到 session.conversation.completed 时回调 */
    var onConversationCompleted: (() -> Unit)? = null

    /**
     * flushAudioBuffer reads and clears this flag under bufferLock, but resetAudioState and
     * disconnect set it outside the lock, so the writes rely on volatile visibility.
     */
    @Volatile
    private var isFirstAudioFrame = true

    private val mainHandler = Handler(Looper.getMainLooper())
    private var webSocket: WebSocket? = null
    private var httpClient: OkHttpClient? = null
    /**
     * Becomes true only after the server acknowledges the configuration with code 200; cleared on
     * close, failure and disconnect.
     */
    @Volatile
    private var sessionReady = false
    @Volatile
    private var connected = false
    /**
     * Blocks a second connect() while a token refresh or handshake is pending; cleared in onOpen,
     * onClosed, onFailure, or after a refresh when the user has disconnected.
     */
    @Volatile
    private var connecting = false
    @Volatile
    private var userDisconnected = false
    private var reconnectAttempts = 0

    // 音频缓冲
    private val audioBuffer = ByteArrayOutputStream()
    private val bufferLock = Any()
    /**
     * Measured in bytes against audioBuffer.size(); with a threshold of 3200 and 640-byte chunks,
     * the fifth append sends one 3200-byte frame.
     */
    private val bufferThreshold = config.audioBufferSize

    /** 重连（带 token 检查）。 */
    private fun reconnect() {
        // Skipped when a connection is already open again by the time the delayed post runs.
        if (userDisconnected || connected) return
        AppLog.info(logTag, "Reconnecting... attempt $reconnectAttempts")
        // The old socket is cancelled and its client's executor shut down before startConnection
        // builds a fresh client.
        webSocket?.cancel()
        webSocket = null
        httpClient?.dispatcher?.executorService?.shutdown()
        httpClient = null
        startConnection()
    }

    /** 首次连接：先检查 token 再连接。 */
    private fun startConnection() {
        ensureValidTokenAndConnect()
    }

    /** 检查 token 有效性，过期则刷新后再连接。 */
    private fun ensureValidTokenAndConnect() {
        // The expiry time is in seconds, matching now; a value of 0 or less skips the check and
        // connects with the current token.
        val expiresAt = AuthConfig.tokenExpiresAt()
        val now = System.currentTimeMillis() / 1000
        // 已设置过期时间且已过期或将在 60 秒内过期时需要刷新
        if (expiresAt > 0 && now >= expiresAt - 60) {
            AppLog.info(logTag, "Token expired or expiring soon, refreshing... (expire=$expiresAt, now=$now)")
            // The refresh runs off the caller's thread; the connection then uses whatever
            // accessToken() returns, and success is only logged.
            QuecScope.safeLaunch(Dispatchers.IO) {
                val success = AuthConfig.refreshToken()
                AppLog.info(logTag, "Token refresh result: $success")
                // If disconnect() happened during the refresh, no socket is opened, and connecting
                // is cleared so a later connect() is accepted.
                if (userDisconnected) connecting = false else connectWithToken(AuthConfig.accessToken())
            }
            return
        }
        connectWithToken(AuthConfig.accessToken())
    }

    /** 连接 WebSocket（token 已确保有效）。 */
    private fun connectWithToken(token: String) {
        val url = config.buildUrl(token)
        AppLog.info(logTag, "Connecting to WebSocket")

        // A new client is built for each connection attempt, with a configurable connect timeout
        // and fixed 10-second read and write timeouts.
        httpClient = OkHttpClient.Builder()
            .connectTimeout(config.connectTimeoutS.toLong(), TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()

        val request = Request.Builder().url(url).build()
        webSocket = httpClient?.newWebSocket(request, object : WebSocketListener() {
            override fun onMessage(ws: WebSocket, text: String) {
                AppLog.info(logTag, "WebSocket onMessage: $text")
                handleMessage(text)
            }

            override fun onMessage(ws: WebSocket, bytes: ByteString) {
                AppLog.info(logTag, "WebSocket onMessage binary: ${bytes.size} bytes")
            }

            override fun onOpen(ws: WebSocket, response: Response) {
                AppLog.info(logTag, "WebSocket onOpen")
                // The handshake alone does not allow audio; appendAudio still waits for
                // sessionReady.
                connected = true
                connecting = false
            }

            override fun onClosing(ws: WebSocket, code: Int, reason: String) {
                AppLog.info(logTag, "WebSocket onClosing: code=$code, reason=$reason")
                // Echoing the server's close code completes the closing handshake, after which
                // onClosed runs.
                ws.close(code, reason)
            }

            override fun onClosed(ws: WebSocket, code: Int, reason: String) {
                AppLog.info(logTag, "WebSocket onClosed: code=$code, reason=$reason")
                connected = false
                sessionReady = false
                connecting = false
                // The callback receives false on any close, even when configuration succeeded
                // earlier.
                sessionConfigCallback?.invoke(false)
                scheduleReconnect()
            }

            override fun onFailure(ws: WebSocket, t: Throwable, response: Response?) {
                AppLog.info(logTag, "WebSocket onFailure: ${t.message}")
                connected = false
                sessionReady = false
                connecting = false
                sessionConfigCallback?.invoke(false)
                // Unlike onClosed, a failure also reports the throwable's message through onError.
                onError?.invoke(t.message ?: "WebSocket connection failed")
                scheduleReconnect()
            }
        })
    }

    /**
     * 更新配置：发送 session.config.update（manual 模式）。
     * 结果由 sessionConfigCallback 在收到 session.config.updated 时回调。
     */
    fun sendSessionConfigUpdate() {
        // Sent automatically when session.created arrives; the reply is handled under
        // session.config.updated in handleMessage.
        val json = JSONObject().apply {
            put("eventType", "session.config.update")
            put("reqId", generateRequestId())
            put("turnDetection", JSONObject().apply {
                put("type", "manual")
            })
        }
        webSocket?.send(json.toString())
        AppLog.info(logTag, "Sent session.config.update")
    }

    private fun generateRequestId(): String {
        // Epoch milliseconds followed by a four-digit random number, e.g. millis 123456 and 4821
        // give "1234564821".
        return "${System.currentTimeMillis()}${(1000..9999).random()}"
    }

    /** 将 PCM 音频追加到缓冲区。 */
    fun appendAudio(data: ByteArray, size: Int) {
        // Audio that arrives before the session is ready is dropped, not queued.
        if (!connected || !sessionReady) {
            return
        }
        synchronized(bufferLock) {
            audioBuffer.write(data, 0, size)
            // Checked after writing, so a single chunk larger than the threshold is sent at once
            // as one frame.
            if (audioBuffer.size() >= bufferThreshold) {
                // JVM monitors are reentrant, so calling flushAudioBuffer while holding bufferLock
                // does not block.
                flushAudioBuffer()
            }
        }
    }

    /** 立即刷写音频缓冲。 */
    fun flushAudioBuffer() {
        synchronized(bufferLock) {
            // With nothing buffered, no frame is sent and isFirstAudioFrame stays set.
            if (audioBuffer.size() == 0) return

            // If the session dropped after bytes were buffered, they are discarded.
            if (!connected || !sessionReady) {
                audioBuffer.reset()
                return
            }

            val audioData = audioBuffer.toByteArray()
            audioBuffer.reset()

            // Example: a first flush of 640 bytes sends 642 bytes starting 0x01 0x01; later
            // flushes send the raw bytes only.
            val byteString = if (isFirstAudioFrame) {
                isFirstAudioFrame = false
                // 首帧前加两字节头 0x01 0x01
                val bytesToSend = audioData.size + 2
                val headerData = ByteArray(bytesToSend)
                headerData[0] = 0x01
                headerData[1] = 0x01
                System.arraycopy(audioData, 0, headerData, 2, audioData.size)
                AppLog.debug(logTag, "发送首帧音频: 原始长度=${audioData.size}, 实际发送长度=$bytesToSend")
                headerData.toByteString(0, bytesToSend)
            } else {
                AppLog.debug(logTag, "发送音频: 长度=${audioData.size}")
                // 后续帧直接发送原始音频数据
                audioData.toByteString(0, audioData.size)
            }

            // The result is null without a socket and false when OkHttp refuses the message, e.g.
            // while closing; it is only logged.
            val sendResult = webSocket?.send(byteString)
            AppLog.debug(logTag, "WebSocket send result=$sendResult")
        }
    }

    /** 清空音频缓冲。 */
    fun clearAudioBuffer() {
        synchronized(bufferLock) {
            audioBuffer.reset()
        }
    }

    /** 重置音频状态：下一帧按首帧发送并清空缓冲。 */
    fun resetAudioState() {
        // Set outside bufferLock, so a flush already in progress keeps the header choice it made.
        isFirstAudioFrame = true
        clearAudioBuffer()
    }

    /**
     * 连接，若已连接或正在连接则忽略。
     * 连接前会检查 token 有效性，过期则刷新后再连接。
     */
    fun connect() {
        if (connected || connecting) {
            AppLog.info(logTag, "WebSocket already connected or connecting")
            return
        }
        connecting = true
        // Clearing userDisconnected and the attempt count re-enables automatic reconnects for this
        // session.
        userDisconnected = false
        reconnectAttempts = 0
        startConnection()
    }

    /** 用户主动断开连接。 */
    fun disconnect() {
        AppLog.info(logTag, "Disconnecting WebSocket")
        userDisconnected = true
        // Removes any reconnect posted but not yet run; a token refresh coroutine already running
        // checks userDisconnected itself.
        mainHandler.removeCallbacksAndMessages(null)
        // Flags are cleared before closing so appendAudio stops at once; if onClosed runs later,
        // it still reports false to sessionConfigCallback but schedules nothing.
        connected = false
        sessionReady = false
        isFirstAudioFrame = true
        clearAudioBuffer()
        webSocket?.close(1000, "Client disconnect")
        webSocket = null
        httpClient?.dispatcher?.executorService?.shutdown()
        httpClient = null
    }

    /** 是否已就绪可发音频。 */
    fun isReady(): Boolean = connected && sessionReady

    /** 发送 session.vad.complete。 */
    fun sendVadComplete() {
        // Unlike the config update, this event carries no reqId.
        val json = JSONObject().apply {
            put("eventType", "session.vad.complete")
        }
        webSocket?.send(json.toString())
        AppLog.info(logTag, "Sent session.vad.complete")
    }

    /** 处理入向 JSON 消息。 */
    private fun handleMessage(text: String) {
        try {
            val msg = JSONObject(text)
            // A missing eventType yields an empty string, which falls to the logged else branch.
            val eventType = msg.optString("eventType", "")

            when (eventType) {
                "session.created" -> {
                    AppLog.info(logTag, "Received session.created")
                    sendSessionConfigUpdate()
                }

                "session.config.updated" -> {
                    AppLog.info(logTag, "Received session.config.updated")
                    val error = msg.optJSONObject("error")
                    // A missing error object or code is treated as success.
                    val code = error?.optInt("code", 200) ?: 200
                    if (code == 200) {
                        sessionReady = true
                        sessionConfigCallback?.invoke(true)
                    } else {
                        val msgText = error?.optString("msg", "") ?: ""
                        sessionConfigCallback?.invoke(false)
                        onError?.invoke("Config update failed: $msgText")
                    }
                }

                "session.audio_input.transcript.delta" -> {
                    val data = msg.optJSONObject("data")
                    val text = data?.optString("content", "") ?: ""
                    // Empty deltas are not forwarded, but transcript.completed below is forwarded
                    // even when its content is empty.
                    if (text.isNotEmpty()) {
                        onTranscriptDelta?.invoke(text)
                    }
                }

                "session.audio_input.transcript.completed" -> {
                    AppLog.info(logTag, "Received transcript.completed")
                    val data = msg.optJSONObject("data")
                    val text = data?.optString("content", "") ?: ""
                    onTranscriptCompleted?.invoke(text)
                }

                "session.conversation.completed" -> {
                    AppLog.info(logTag, "Received conversation.completed")
                    onConversationCompleted?.invoke()
                }

                else -> AppLog.info(logTag, "Unknown eventType: $eventType")
            }
        } catch (e: Exception) {
            // Malformed JSON is reported through onError; the connection itself is left open.
            AppLog.info(logTag, "Parse message error: ${e.message}")
            onError?.invoke("Parse message failed: ${e.message}")
        }
    }
}
