package com.galrenex.sdk.mqtt.channel

import mqttclient.MqttWebSocketClient
import mqtttopic.TopicHelper

/**
 * One device's subscription on the shared MQTT client.
 */
internal class TopicChannel(
    private val client: MqttWebSocketClient,
    private val productKey: String,
    private val deviceKey: String
) {
    @Volatile
    private var subscribed = false

    /** Subscribes the device's topics; an existing subscription calls already instead. */
    fun subscribe(done: (Boolean, Throwable?) -> Unit?, already: () -> Unit?) {
        if (subscribed && client.isConnected()) {
            already()
            return
        }
        client.subscribe(TopicHelper.getSubscribeTopic(productKey, deviceKey)) { ok, error ->
            subscribed = ok
            done(ok, error)
        }
    }

    /** Calls action with true once the device is subscribed, else with false and the reason. */
    fun ensureChannel(isTtlv: Boolean, action: (Boolean, Throwable?) -> Unit) {
        when {
            !client.isConnected() -> action(false, IllegalStateException("client is not connected"))
            !subscribed -> action(false, IllegalStateException("device $productKey$deviceKey not subscribed"))
            else -> action(true, null)
        }
    }

    /** Calls action at once, telling whether the client is connected. */
    fun prepare(isTtlv: Boolean, action: (Boolean, Throwable?) -> Unit) {
        val connected = client.isConnected()
        action(connected, if (connected) null else IllegalStateException("client is not connected"))
    }

    fun close() {
        if (subscribed) client.unsubscribe(TopicHelper.getSubscribeTopic(productKey, deviceKey))
        subscribed = false
    }
}
