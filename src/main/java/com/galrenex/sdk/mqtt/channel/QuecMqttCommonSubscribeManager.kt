package com.galrenex.sdk.mqtt.channel

import app.iot.MqttCallback
import app.log.Logger
import mqttclient.MqttWebSocketClient
import mqtttopic.TopicHelper
import org.json.JSONObject

/**
 * The user's own topics (account and device events not tied to one subscribed device).
 */
internal object QuecMqttCommonSubscribeManager {
    private const val TAG = "QuecMqttChannelManager"
    private const val USER_PREFIX = "q/1/u/"

    fun subscribeCommon(client: MqttWebSocketClient, userId: String?) {
        if (userId.isNullOrEmpty()) return
        client.subscribe(TopicHelper.getUserTopic(userId) + "/#") { ok, error ->
            Logger.i(TAG, "subscribe user topics: $ok ${error?.message ?: ""}")
        }
    }

    /**
     * Takes a message of a user topic: its JSON names the device (pk, dk) and goes to the listener
     * as a JSON message. False for device topics.
     */
    fun dispatch(listener: MqttCallback?, topic: String, message: ByteArray): Boolean {
        if (!topic.startsWith(USER_PREFIX)) return false
        val json = try {
            JSONObject(String(message, Charsets.UTF_8))
        } catch (e: Exception) {
            JSONObject()
        }
        listener?.onMessage(json.optString("pk"), json.optString("dk"), false, message)
        return true
    }
}
