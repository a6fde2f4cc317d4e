/*
 * Defines connect, disconnect, login check, topic messaging and unsubscribe for a WebSocket
 * client.
 */
package websocket.bridge;

/**
 * 统一的WebSocket客户端接口
 *
 */
public interface WebSocketClient {

    /**
     * 连接WebSocket服务器
     */
    void connect();

    /**
     * 断开WebSocket连接
     */
    void disconnect();

    /**
     * 检查是否已登录WebSocket服务
     */
    boolean isLoggedIn();

    /**
     * The adapter sends this as a subscribe call with the topic and message.
     */
    void sendMessage(String topic, String message);

    /**
     * 取消订阅主题
     */
    void unsubscribe(String topic, String message);
}
