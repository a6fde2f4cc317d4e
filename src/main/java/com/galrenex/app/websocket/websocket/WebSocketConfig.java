package com.galrenex.app.websocket.websocket;

/**
 * Codes of the cloud WebSocket.
 */
public final class WebSocketConfig {
    private WebSocketConfig() {
    }

    /** login_resp code of a successful login. */
    public static final int SUCCESS_CODE = 200;
}
