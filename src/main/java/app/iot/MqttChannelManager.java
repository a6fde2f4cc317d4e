/*
 * Provides one process-wide MqttChannel. Each of its methods forwards its arguments unchanged to
 * the SDK channel manager singleton captured at construction. It keeps no other state, so
 * connection status, the installed callback and subscriptions are whatever the wrapped channel
 * holds. Callers reach it only through getInstance.
 */
package app.iot;

import com.galrenex.basic.common.entity.QuecSimpleCallBack;
import com.galrenex.sdk.mqtt.channel.api.QuecMqttMessageModel;

public class MqttChannelManager implements MqttChannel {

    /**
     * Lazy holder idiom: the instance is built on the first call, when InstanceHolder is
     * initialised, and JVM class initialisation makes that creation happen once even across
     * threads.
     */
    public static MqttChannelManager getInstance() {
        return MqttChannelManager.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final MqttChannelManager instance = new MqttChannelManager();
    }

    private MqttChannelManager() {
        // Assigning the SDK instance here requires it to implement this package's MqttChannel,
        // which lets every method below delegate directly.
        channel = com.galrenex.sdk.mqtt.channel.MqttChannelManager.getInstance();
    }

    private final MqttChannel channel;

    @Override
    public void sendMessage(QuecMqttMessageModel request, QuecSimpleCallBack callBack) {
        channel.sendMessage(request, callBack);
    }

    @Override
    public void setCallback(MqttCallback mqttCallback) {
        channel.setCallback(mqttCallback);
    }

    @Override
    public void sendRequest(QuecMqttMessageModel quecMessage, QuecSimpleCallBack quecCallBack) {
        channel.sendRequest(quecMessage, quecCallBack);
    }

    @Override
    public void publish(String productKey, String deviceKey, byte[] bytes) {
        channel.publish(productKey, deviceKey, bytes);
    }

    @Override
    public void connect() {
        channel.connect();
    }

    @Override
    public void subscribe(String productKey, String deviceKey) {
        channel.subscribe(productKey, deviceKey);
    }

    @Override
    public void disconnect() {
        channel.disconnect();
    }

    @Override
    public boolean isConnected() {
        return channel.isConnected();
    }

    @Override
    public void publishWithCallback(String productKey, String deviceKey, byte[] bytes, QuecSimpleCallBack quecCallBack) {
        channel.publishWithCallback(productKey, deviceKey, bytes, quecCallBack);
    }

    @Override
    public void publishAndAck(String productKey, String deviceKey, byte[] bytes, QuecSimpleCallBack quecCallBack) {
        channel.publishAndAck(productKey, deviceKey, bytes, quecCallBack);
    }

    @Override
    public void release() {
        channel.release();
    }

    @Override
    public void sendModel(QuecMqttMessageModel quecMessage) {
        channel.sendModel(quecMessage);
    }

    @Override
    public void unsubscribe(String productKey, String deviceKey) {
        channel.unsubscribe(productKey ,deviceKey);
    }

}
