/*
 * Turns MqttWebSocketClient events into MqttChannelManager state changes and MqttCallback calls. A
 * disconnect or failed connect clears the manager's state, starts its reconnect timer and notifies
 * the listener. A token error clears state and asks for a token refresh. A connect is confirmed
 * only after a delay. Online-status messages are cached, then every message is offered to common
 * subscribers before being routed to the listener by device.
 */
package com.galrenex.sdk.mqtt.channel;

import com.galrenex.basic.common.utils.ThreadUtils;

import mqttclient.MqttWebSocketClient;

import java.nio.charset.StandardCharsets;

class ConnectionListener implements MqttWebSocketClient.SegmentAnimator {
    final MqttChannelManager manager;
    /**
     * Bumped by every connect, disconnect and failure; a delayed onConnected task acts only if it
     * still sees its own value.
     */
    private volatile int connectGeneration;

    ConnectionListener(MqttChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTokenError() {
        manager.log("onTokenError");
        // No listener callback is made and no timer is started here; refreshTokenAndReconnect
        // decides whether to start it.
        manager.clearState();
        manager.refreshTokenAndReconnect();
    }

    @Override
    public void onConnected() {
        // Runs on the main thread after 100 ms. Both counters and the timer are reset there, not
        // at once, and only if no disconnect or failure arrived in between.
        final int generation = ++connectGeneration;
        ThreadUtils.runOnMainThreadDelayed(100L, () -> {
            // A later onConnected also bumps the counter, so only the newest of several quick
            // connects takes effect.
            if (generation != connectGeneration) {
                return;
            }
            manager.log("onConnected");
            manager.tokenFailCount = 0;
            manager.reconnectCount = 0;
            //停止重连定时器
            manager.cancelReconnect();
            if (manager.listener != null) {
                manager.listener.onConnected();
            }
            //订阅公用主题
            QuecMqttCommonSubscribeManager.INSTANCE.subscribeCommon(manager.client, manager.userId);
        });
    }

    @Override
    public void onDisconnect() {
        manager.log("onDisconnect");
        connectGeneration++;
        manager.clearState();
        manager.startReconnect();
        if (manager.listener != null) {
            manager.listener.onDisconnect();
        }
    }

    @Override
    public void onConnectFailed(Throwable e) {
        manager.log("onConnectFailed: " + e.getMessage());
        connectGeneration++;
        manager.clearState();
        manager.startReconnect();
        if (manager.listener != null) {
            manager.listener.onError(e);
        }
    }

    @Override
    public void onMessage(String topic, byte[] message) {
        //在线状态主题的消息需要做缓存
        if (topic.endsWith("onl_")) {
            // Cached before dispatch, so online-status messages taken by common subscribers are
            // still stored.
            manager.onlineStatusCache.put(topic, message);
        }
        //优先传递给公共订阅者
        if (QuecMqttCommonSubscribeManager.INSTANCE.dispatch(manager.listener, topic, message)) {
            return;
        }
        // isAck is true only when the topic ends with none of these eight suffixes. Those payloads
        // are decoded with ttlv.Decoder for the log line; the rest are read as UTF-8.
        boolean isAck = !topic.endsWith("ack_") && !topic.endsWith("bid_") && !topic.endsWith("bus_")
                && !topic.endsWith("inf_") && !topic.endsWith("loc_") && !topic.endsWith("onl_")
                && !topic.endsWith("ota_") && !topic.endsWith("sys_");
        String contentStr = isAck ? ttlv.Decoder.decode(message) : new String(message, StandardCharsets.UTF_8);
        // Takes the fourth slash-separated segment and drops its first two characters; segment
        // "xxABCDEF123" gives pk "ABCDEF" and dk "123".
        String deviceId = topic.split("/")[3].substring(2);
        String pk = deviceId.substring(0, 6);
        String dk = deviceId.substring(6);
        manager.logManager(pk + "_" + dk, "onReceiveData " + contentStr);
        //其他设备通过主题来过滤
        if (manager.listener != null) {
            // The listener gets the raw bytes; contentStr is only logged.
            manager.listener.onMessage(pk, dk, isAck, message);
        }
    }
}
