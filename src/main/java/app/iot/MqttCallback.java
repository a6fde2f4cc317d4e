/*
 * Receives MQTT channel events: connect, disconnect, per-topic publish success or failure, general
 * errors, and arriving messages with a result flag and raw bytes.
 */
package app.iot;

public interface MqttCallback {
    /**
     * MQTT连接成功的回调方法
     * 当成功连接到MQTT代理服务器时,会调用此方法
     */
    void onConnected();

    /**
     * MQTT连接断开的回调方法
     * 当与MQTT代理服务器断开连接时,会调用此方法
     */
    void onDisconnect();

    void onFailure(String topic, String msg, Throwable error);

    void onError(Throwable error);

    void onPublished(String topic, String msg);

    void onMessage(String topic, String msg, boolean result, byte[] arrivedMsg);
}
