/*
 * Declares the operations of an MQTT channel: connecting and disconnecting, subscribing and
 * unsubscribing by topic and request ID, publishing raw bytes plainly, with a completion callback
 * or with acknowledgement, sending message models, and releasing the channel. setCallback takes
 * the MqttCallback meant for its events.
 */
package app.iot;

import com.galrenex.basic.common.entity.QuecSimpleCallBack;
import com.galrenex.sdk.mqtt.channel.api.QuecMqttMessageModel;

public interface MqttChannel {
    void setCallback(MqttCallback mqttCallback);

    void sendRequest(QuecMqttMessageModel quecMessage, QuecSimpleCallBack quecCallBack);

    void publish(String str, String requestID, byte[] bytes);

    void connect();

    void subscribe(String topic, String requestID);

    void disconnect();

    boolean isConnected();

    void publishWithCallback(String str, String requestID, byte[] bytes, QuecSimpleCallBack quecCallBack);

    void publishAndAck(String str, String requestID, byte[] bytes, QuecSimpleCallBack quecCallBack);

    void release();

    void sendModel(QuecMqttMessageModel quecMessage);

    void unsubscribe(String topic, String requestID);

    void sendMessage(QuecMqttMessageModel request, QuecSimpleCallBack callBack);
}
