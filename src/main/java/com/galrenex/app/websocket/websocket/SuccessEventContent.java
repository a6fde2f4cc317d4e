package com.galrenex.app.websocket.websocket;

/**
 * A cloud WebSocket frame the app handled, as received.
 */
public class SuccessEventContent {
    private final String content;

    public SuccessEventContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
