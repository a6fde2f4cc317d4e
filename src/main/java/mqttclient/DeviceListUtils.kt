package mqttclient

import android.net.Uri
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.entity.QuecSimpleCallBack
import com.galrenex.oem.config.QuecOemAppConfig
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import org.json.JSONObject
import preference.PreferenceStore
import java.io.ByteArrayOutputStream
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * An MQTT 3.1.1 client over a WebSocket (subprotocol "mqtt"): connect with user name and
 * password, subscribe, publish at QoS 1 (the callback gets the PUBACK), keep-alive pings.
 * The broker is the "mqttAddr" of the stored MQ settings, else the cloud's WebSocket host at
 * /mqtt.
 */
class DeviceListUtils {

    /** Connection events and incoming messages. */
    interface SegmentAnimator {
        /** The broker refused the user name or password. */
        fun onTokenError()

        fun onConnected()

        fun onDisconnect()

        fun onConnectFailed(e: Throwable)

        fun onMessage(topic: String, message: ByteArray)
    }

    @Volatile
    private var state = ConnectionState.DISCONNECT
    private var listener: SegmentAnimator? = null
    private var socket: WebSocket? = null
    private var pingTimer: Timer? = null
    private val packetIds = AtomicInteger(0)
    private val pendingPublishes = ConcurrentHashMap<Int, QuecSimpleCallBack>()
    private val pendingSubscribes = ConcurrentHashMap<Int, (Boolean, Throwable?) -> Unit>()
    private val buffer = ByteArrayOutputStream()

    fun getState(): ConnectionState = state

    fun isConnected(): Boolean = state == ConnectionState.CONNECTED

    fun setListener(listener: SegmentAnimator?) {
        this.listener = listener
    }

    /** Closes the connection quietly and forgets pending requests. */
    fun reset() {
        stopPing()
        val old = socket
        socket = null
        state = ConnectionState.DISCONNECT
        old?.clearListeners()
        old?.disconnect()
        failPending("client reset")
    }

    fun connect(clientId: String, password: String, url: String?, userName: String) {
        if (state != ConnectionState.DISCONNECT) return
        state = ConnectionState.CONNECTING
        val address = url ?: defaultUrl()
        try {
            socket = WebSocketFactory().createSocket(address, CONNECT_TIMEOUT_MS)
                .addProtocol("mqtt")
                .addListener(SocketListener(clientId, userName, password))
                .connectAsynchronously()
        } catch (e: Exception) {
            state = ConnectionState.DISCONNECT
            listener?.onConnectFailed(e)
        }
    }

    fun disconnect() {
        val current = socket
        if (current != null && current.isOpen) {
            current.sendBinary(byteArrayOf(0xE0.toByte(), 0))
        }
        stopPing()
        socket = null
        state = ConnectionState.DISCONNECT
        current?.clearListeners()
        current?.disconnect()
        failPending("client disconnected")
        listener?.onDisconnect()
    }

    fun subscribe(topic: String, callback: (Boolean, Throwable?) -> Unit) {
        val current = socket
        if (!isConnected() || current == null) {
            callback(false, IllegalStateException("client is not connected"))
            return
        }
        val id = nextPacketId()
        pendingSubscribes[id] = callback
        val body = ByteArrayOutputStream()
        writeShort(body, id)
        writeString(body, topic)
        body.write(1)
        current.sendBinary(packet(0x82, body.toByteArray()))
    }

    fun unsubscribe(topic: String) {
        val current = socket ?: return
        if (!isConnected()) return
        val body = ByteArrayOutputStream()
        writeShort(body, nextPacketId())
        writeString(body, topic)
        current.sendBinary(packet(0xA2, body.toByteArray()))
    }

    fun sendData(topic: String, json: String, callback: QuecSimpleCallBack) {
        sendBytes(topic, json.toByteArray(Charsets.UTF_8), callback)
    }

    /** Publishes at QoS 1; the callback gets success with the broker's PUBACK. */
    fun sendBytes(topic: String, bytes: ByteArray, callback: QuecSimpleCallBack) {
        val current = socket
        if (!isConnected() || current == null) {
            callback.onResult(QuecResult(false, null, -1, "client is not connected"))
            return
        }
        val id = nextPacketId()
        pendingPublishes[id] = callback
        val body = ByteArrayOutputStream()
        writeString(body, topic)
        writeShort(body, id)
        body.write(bytes)
        current.sendBinary(packet(0x32, body.toByteArray()))
    }

    private fun defaultUrl(): String {
        val mq = try {
            JSONObject(PreferenceStore.getInstance().getString("QUEC_MQ_RE_STR", "{}"))
        } catch (e: Exception) {
            JSONObject()
        }
        val address = mq.optString("mqttAddr")
        if (address.isNotEmpty()) return address
        return Uri.parse(QuecOemAppConfig.cloud.webSocketUrl).buildUpon().path("/mqtt").build().toString()
    }

    private inner class SocketListener(
        private val clientId: String,
        private val userName: String,
        private val password: String
    ) : WebSocketAdapter() {
        override fun onConnected(websocket: WebSocket, headers: MutableMap<String, MutableList<String>>?) {
            val body = ByteArrayOutputStream()
            writeString(body, "MQTT")
            body.write(4)
            body.write(0x80 or 0x40 or 0x02)
            writeShort(body, KEEP_ALIVE_S)
            writeString(body, clientId)
            writeString(body, userName)
            writeString(body, password)
            websocket.sendBinary(packet(0x10, body.toByteArray()))
        }

        override fun onConnectError(websocket: WebSocket, exception: WebSocketException) {
            state = ConnectionState.DISCONNECT
            listener?.onConnectFailed(exception)
        }

        override fun onBinaryMessage(websocket: WebSocket, binary: ByteArray) {
            synchronized(buffer) {
                buffer.write(binary)
                var data = buffer.toByteArray()
                var pos = 0
                while (true) {
                    val parsed = readPacket(data, pos) ?: break
                    handle(parsed.first, data.copyOfRange(parsed.second, parsed.third))
                    pos = parsed.third
                }
                buffer.reset()
                if (pos < data.size) buffer.write(data, pos, data.size - pos)
            }
        }

        override fun onDisconnected(
            websocket: WebSocket, serverCloseFrame: WebSocketFrame?,
            clientCloseFrame: WebSocketFrame?, closedByServer: Boolean
        ) {
            if (socket !== websocket) return
            stopPing()
            socket = null
            state = ConnectionState.DISCONNECT
            failPending("client is not connected")
            listener?.onDisconnect()
        }
    }

    /** (packet type byte, body start, packet end) of the packet at pos, or null when incomplete. */
    private fun readPacket(data: ByteArray, pos: Int): Triple<Int, Int, Int>? {
        if (pos >= data.size) return null
        var length = 0
        var multiplier = 1
        var index = pos + 1
        while (true) {
            if (index >= data.size) return null
            val digit = data[index++].toInt() and 0xFF
            length += (digit and 0x7F) * multiplier
            if (digit and 0x80 == 0) break
            multiplier *= 128
        }
        if (index + length > data.size) return null
        return Triple(data[pos].toInt() and 0xFF, index, index + length)
    }

    private fun handle(type: Int, body: ByteArray) {
        when (type shr 4) {
            2 -> { // CONNACK
                val code = if (body.size >= 2) body[1].toInt() and 0xFF else 255
                if (code == 0) {
                    state = ConnectionState.CONNECTED
                    startPing()
                    listener?.onConnected()
                } else {
                    reset()
                    if (code == 4 || code == 5) listener?.onTokenError()
                    else listener?.onConnectFailed(IllegalStateException("connect refused: $code"))
                }
            }
            3 -> { // PUBLISH
                val topicLength = readShort(body, 0)
                val topic = String(body, 2, topicLength, Charsets.UTF_8)
                var offset = 2 + topicLength
                val qos = (type shr 1) and 0x03
                if (qos > 0) {
                    val id = readShort(body, offset)
                    offset += 2
                    val ack = ByteArrayOutputStream()
                    writeShort(ack, id)
                    socket?.sendBinary(packet(0x40, ack.toByteArray()))
                }
                listener?.onMessage(topic, body.copyOfRange(offset, body.size))
            }
            4 -> { // PUBACK
                pendingPublishes.remove(readShort(body, 0))?.onResult(QuecResult(true, 0))
            }
            9 -> { // SUBACK
                val ok = body.size >= 3 && body[2].toInt() and 0xFF != 0x80
                pendingSubscribes.remove(readShort(body, 0))
                    ?.invoke(ok, if (ok) null else IllegalStateException("subscribe refused"))
            }
            else -> Unit // UNSUBACK, PINGRESP
        }
    }

    private fun startPing() {
        stopPing()
        pingTimer = Timer("mqtt-ping", true).also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    socket?.takeIf { s -> s.isOpen }?.sendBinary(byteArrayOf(0xC0.toByte(), 0))
                }
            }, KEEP_ALIVE_S * 500L, KEEP_ALIVE_S * 500L)
        }
    }

    private fun stopPing() {
        pingTimer?.cancel()
        pingTimer = null
    }

    private fun failPending(reason: String) {
        val publishes = pendingPublishes.values.toList()
        pendingPublishes.clear()
        publishes.forEach { it.onResult(QuecResult(false, null, -1, reason)) }
        val subscribes = pendingSubscribes.values.toList()
        pendingSubscribes.clear()
        subscribes.forEach { it(false, IllegalStateException(reason)) }
    }

    private fun nextPacketId(): Int {
        val id = packetIds.incrementAndGet() and 0xFFFF
        return if (id == 0) packetIds.incrementAndGet() and 0xFFFF else id
    }

    private fun packet(type: Int, body: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(type)
        var length = body.size
        do {
            var digit = length % 128
            length /= 128
            if (length > 0) digit = digit or 0x80
            out.write(digit)
        } while (length > 0)
        out.write(body)
        return out.toByteArray()
    }

    private fun writeShort(out: ByteArrayOutputStream, value: Int) {
        out.write((value shr 8) and 0xFF)
        out.write(value and 0xFF)
    }

    private fun writeString(out: ByteArrayOutputStream, value: String) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        writeShort(out, bytes.size)
        out.write(bytes)
    }

    private fun readShort(data: ByteArray, offset: Int): Int =
        ((data[offset].toInt() and 0xFF) shl 8) or (data[offset + 1].toInt() and 0xFF)

    companion object {
        private const val CONNECT_TIMEOUT_MS = 10_000
        private const val KEEP_ALIVE_S = 60
    }
}
