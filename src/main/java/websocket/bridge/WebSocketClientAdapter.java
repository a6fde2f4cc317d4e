/*
 * Implements WebSocketClient by forwarding to the shared WsManager, setting its reconnect flag on
 * before init and off before disconnect; login state comes from a stored preference rather than
 * the connection.
 */
package websocket.bridge;

import com.galrenex.app.websocket.websocket.WsManager;

import devicemodule.DeviceModulePrefs;

/**
 * WebSocket客户端适配器
 *
 */
public class WebSocketClientAdapter implements WebSocketClient {

    @Override
    public void connect() {
        WsManager.getInstance().setNeedReconnect(true);
        WsManager.getInstance().init();
    }

    @Override
    public void disconnect() {
        WsManager.getInstance().setNeedReconnect(false);
        WsManager.getInstance().disconnect();
    }

    @Override
    public boolean isLoggedIn() {
        // Defaults to false when the "websocket_login" key has never been stored.
        return DeviceModulePrefs.getInstance().getBoolean("websocket_login", false);
    }

    @Override
    public void sendMessage(String topic, String message) {
        WsManager.getInstance().subscribe(topic, message);
    }

    @Override
    public void unsubscribe(String topic, String message) {
        WsManager.getInstance().unsubscribe(topic, message);
    }

}
