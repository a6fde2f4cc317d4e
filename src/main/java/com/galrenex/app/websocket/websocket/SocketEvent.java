package com.galrenex.app.websocket.websocket;

/**
 * A cloud WebSocket event for the app (login success, device unbind, pushes…); data is the frame's
 * data as text.
 */
public class SocketEvent {
    private final String type;
    private final String data;

    public SocketEvent(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
