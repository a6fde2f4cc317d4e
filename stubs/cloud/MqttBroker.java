// Stand-in for the IoT cloud's MQTT broker (MQTT over WebSocket at /mqtt): a Moquette broker on 127.0.0.1 that lets in only clients whose user name is an access token the stand-in cloud issued.
package cloud;

import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Properties;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/** The broker of the stand-in cloud; {@link CloudServer#start()} starts it. */
public final class MqttBroker {
    private static Server server;
    private static String url;

    private MqttBroker() {
    }

    /** Serves the broker (once) and returns its WebSocket address, e.g. "ws://127.0.0.1:40124/mqtt". */
    static synchronized String start() {
        if (server == null) {
            int port = freePort();
            Properties p = new Properties();
            p.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
            p.setProperty(IConfig.PORT_PROPERTY_NAME, "disabled");
            p.setProperty(IConfig.WEB_SOCKET_PORT_PROPERTY_NAME, String.valueOf(port));
            p.setProperty(IConfig.WEB_SOCKET_PATH_PROPERTY_NAME, "/mqtt");
            p.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "false");
            p.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
            p.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
            Server s = new Server();
            try {
                s.startServer(new MemoryConfig(p), Collections.emptyList(), null,
                        (clientId, userName, password) -> UserEndpoints.isToken(userName), null);
            } catch (IOException e) {
                throw new IllegalStateException("the stand-in broker could not start", e);
            }
            server = s;
            url = "ws://127.0.0.1:" + port + "/mqtt";
        }
        return url;
    }

    /** Publishes a message as the cloud (or a device through it) at QoS 1 to the topic's subscribers. */
    public static void publish(String topic, byte[] payload) {
        publish(topic, payload, false);
    }

    /** As {@link #publish(String, byte[])}; a retained message is also kept for the topic's later subscribers (the last one replaces it). */
    public static void publish(String topic, byte[] payload, boolean retained) {
        server.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .retained(retained)
                .payload(Unpooled.copiedBuffer(payload))
                .build(), "cloud");
        for (BiConsumer<String, byte[]> listener : CLOUD_LISTENERS) listener.accept(topic, payload);
    }

    private static final List<BiConsumer<String, byte[]>> CLOUD_LISTENERS = new CopyOnWriteArrayList<>();

    /** Hands every message published through {@link #publish} (a device's reports) to the listener, on the publisher's thread. */
    public static void onCloudPublish(BiConsumer<String, byte[]> listener) {
        CLOUD_LISTENERS.add(listener);
    }

    /** Hands every message that a client publishes (topic, payload) to the listener, on the broker's thread. */
    public static void onPublish(BiConsumer<String, byte[]> listener) {
        start();
        server.addInterceptHandler(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "stand-in-" + System.identityHashCode(listener);
            }

            @Override
            public void onPublish(InterceptPublishMessage message) {
                ByteBuf payload = message.getPayload();
                byte[] bytes = new byte[payload.readableBytes()];
                payload.getBytes(payload.readerIndex(), bytes);
                payload.release();
                listener.accept(message.getTopicName(), bytes);
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        });
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException("no free port for the stand-in broker", e);
        }
    }
}
