/*
 * One client field and a volatile state move between DISCONNECT, CONNECTING and CONNECTED. connect
 * starts only from DISCONNECT, and reset, disconnect and a lost connection all clear the field
 * before closing the old client. Each Paho client gets its own ClientCallback and connect
 * listener, which compare that client with the current field. Events from a client that has since
 * been cleared or replaced are therefore dropped, and that client is closed. subscribe,
 * unsubscribe and publish act only while CONNECTED, and report failure through their callbacks
 * rather than by throwing.
 */
package mqttclient

import android.net.Uri
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.entity.QuecSimpleCallBack
import com.galrenex.oem.config.QuecOemAppConfig
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.json.JSONObject
import preference.PreferenceStore

/**
 * An MQTT 3.1.1 client over a WebSocket, on Eclipse Paho: connect with user name and password,
 * subscribe, publish at QoS 1 (the callback gets the PUBACK); Paho keeps the connection alive.
 * The broker is the "mqttAddr" of the stored MQ settings, else the cloud's WebSocket host at
 * /mqtt.
 */
class MqttWebSocketClient {

    /** Connection events and incoming messages. */
    interface SegmentAnimator {
        /** The broker refused the user name or password. */
        fun onTokenError()

        fun onConnected()

        fun onDisconnect()

        fun onConnectFailed(e: Throwable)

        fun onMessage(topic: String, message: ByteArray)
    }

    /**
     * Volatile because Paho's threads write it while callers read it.
     */
    @Volatile
    private var state = ConnectionState.DISCONNECT
    private var listener: SegmentAnimator? = null
    @Volatile
    private var client: MqttAsyncClient? = null

    fun getState(): ConnectionState = state

    fun isConnected(): Boolean = state == ConnectionState.CONNECTED

    fun setListener(listener: SegmentAnimator?) {
        this.listener = listener
    }

    /** Closes the connection quietly; pending requests fail. */
    fun reset() {
        // The field is cleared before closing, so late callbacks from the old client find a
        // mismatch and do nothing. Unlike disconnect, reset does not call onDisconnect.
        val old = client
        client = null
        state = ConnectionState.DISCONNECT
        close(old)
    }

    fun connect(clientId: String, password: String, url: String?, userName: String) {
        // A call made while CONNECTING or CONNECTED is ignored; reset or disconnect must come
        // first.
        if (state != ConnectionState.DISCONNECT) return
        state = ConnectionState.CONNECTING
        val address = url ?: defaultUrl()
        try {
            // In-flight QoS 1 state is kept only in memory, and the clean session carries nothing
            // over between connections.
            val c = MqttAsyncClient(address, clientId, MemoryPersistence())
            c.setCallback(ClientCallback(c))
            client = c
            val options = MqttConnectOptions().apply {
                mqttVersion = MqttConnectOptions.MQTT_VERSION_3_1_1
                isCleanSession = true
                // With no automatic reconnect, a lost connection ends in DISCONNECT and
                // onDisconnect, and the caller must call connect again.
                isAutomaticReconnect = false
                keepAliveInterval = KEEP_ALIVE_S
                connectionTimeout = CONNECT_TIMEOUT_S
                this.userName = userName
                this.password = password.toCharArray()
            }
            c.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(token: IMqttToken) {
                    // If a reset or a newer connect happened while this one was pending, the late
                    // success only closes this client.
                    if (client !== c) return close(c)
                    state = ConnectionState.CONNECTED
                    listener?.onConnected()
                }

                override fun onFailure(token: IMqttToken?, e: Throwable) {
                    if (client !== c) return close(c)
                    // Reset runs before the listener, so the listener sees DISCONNECT and may call
                    // connect again.
                    reset()
                    // Authentication and authorisation refusals go to onTokenError. Any other
                    // failure, or an exception that is not an MqttException (which gives a null
                    // code), goes to onConnectFailed.
                    val code = (e as? MqttException)?.reasonCode
                    if (code == MqttException.REASON_CODE_FAILED_AUTHENTICATION.toInt()
                        || code == MqttException.REASON_CODE_NOT_AUTHORIZED.toInt()
                    ) listener?.onTokenError()
                    else listener?.onConnectFailed(e)
                }
            })
        } catch (e: Exception) {
            // A synchronous throw, such as from an unusable address, puts the state back to
            // DISCONNECT so connect can be retried.
            client = null
            state = ConnectionState.DISCONNECT
            listener?.onConnectFailed(e)
        }
    }

    fun disconnect() {
        // onDisconnect is called even when no client was open.
        val current = client
        client = null
        state = ConnectionState.DISCONNECT
        close(current)
        listener?.onDisconnect()
    }

    fun subscribe(topic: String, callback: (Boolean, Throwable?) -> Unit) {
        val current = client
        // The captured client is also checked, because another thread may clear the field after
        // the state check.
        if (!isConnected() || current == null) {
            callback(false, IllegalStateException("client is not connected"))
            return
        }
        try {
            current.subscribe(topic, 1, null, object : IMqttActionListener {
                override fun onSuccess(token: IMqttToken) {
                    // 0x80 is the MQTT 3.1.1 SUBACK failure code: a grant of [1] counts as success
                    // and [128] as refused. A null or empty grant gives null, which also counts as
                    // success.
                    val ok = token.grantedQos?.firstOrNull() != 0x80
                    callback(ok, if (ok) null else IllegalStateException("subscribe refused"))
                }

                override fun onFailure(token: IMqttToken?, e: Throwable) {
                    callback(false, e)
                }
            })
        } catch (e: MqttException) {
            callback(false, e)
        }
    }

    fun unsubscribe(topic: String) {
        // When not connected, this does nothing and reports nothing.
        val current = client ?: return
        if (!isConnected()) return
        try {
            current.unsubscribe(topic)
        } catch (e: MqttException) {
            // the connection is going; its subscriptions go with it
        }
    }

    fun sendData(topic: String, json: String, callback: QuecSimpleCallBack) {
        sendBytes(topic, json.toByteArray(Charsets.UTF_8), callback)
    }

    /** Publishes at QoS 1; the callback gets success with the broker's PUBACK. */
    fun sendBytes(topic: String, bytes: ByteArray, callback: QuecSimpleCallBack) {
        val current = client
        if (!isConnected() || current == null) {
            // Code -1 marks both a missing connection and a failed publish.
            callback.onResult(QuecResult(false, null, -1, "client is not connected"))
            return
        }
        try {
            // Topic at QoS 1, not retained.
            current.publish(topic, bytes, 1, false, null, object : IMqttActionListener {
                override fun onSuccess(token: IMqttToken) {
                    // At QoS 1 this fires once the broker's PUBACK arrives.
                    callback.onResult(QuecResult(true, 0))
                }

                override fun onFailure(token: IMqttToken?, e: Throwable) {
                    callback.onResult(QuecResult(false, null, -1, e.message ?: "publish failed"))
                }
            })
        } catch (e: MqttException) {
            callback.onResult(QuecResult(false, null, -1, e.message ?: "publish failed"))
        }
    }

    private fun defaultUrl(): String {
        val mq = try {
            // A missing setting reads as "{}", and unparsable text also falls back to an empty
            // object.
            JSONObject(PreferenceStore.getInstance().getString("QUEC_MQ_RE_STR", "{}"))
        } catch (e: Exception) {
            JSONObject()
        }
        // optString gives "" for a missing key, which falls through to the default.
        val address = mq.optString("mqttAddr")
        if (address.isNotEmpty()) return address
        return Uri.parse(QuecOemAppConfig.cloud.webSocketUrl).buildUpon().path("/mqtt").build().toString()
    }

    /** Paho's events of one connection; those of an older connection are dropped. */
    private inner class ClientCallback(private val owner: MqttAsyncClient) : MqttCallback {
        override fun connectionLost(cause: Throwable?) {
            // A connection lost by a client that is no longer current is ignored.
            if (client !== owner) return
            client = null
            state = ConnectionState.DISCONNECT
            close(owner)
            listener?.onDisconnect()
        }

        override fun messageArrived(topic: String, message: MqttMessage) {
            if (client !== owner) return
            listener?.onMessage(topic, message.payload)
        }

        /**
         * Publish results arrive through each publish call's action listener instead.
         */
        override fun deliveryComplete(token: IMqttDeliveryToken?) = Unit
    }

    /** Sends DISCONNECT when connected and frees the client's threads, ignoring errors. */
    private fun close(c: MqttAsyncClient?) {
        if (c == null) return
        // Detaching first means the forced disconnect below raises no connectionLost.
        c.setCallback(null)
        try {
            // Quiesce time 0 gives in-flight work no time to finish; at most 1 s is spent on the
            // disconnect.
            if (c.isConnected) c.disconnectForcibly(0, DISCONNECT_TIMEOUT_MS)
        } catch (e: Exception) {
            // already disconnected
        }
        // A separate try lets close still run after the disconnect has thrown.
        try {
            c.close()
        } catch (e: Exception) {
            // a close while disconnecting finishes when that is done; a connecting client is
            // closed when its connect completes (see connect)
        }
    }

    companion object {
        private const val CONNECT_TIMEOUT_S = 10
        private const val KEEP_ALIVE_S = 60
        private const val DISCONNECT_TIMEOUT_MS = 1_000L
    }
}
