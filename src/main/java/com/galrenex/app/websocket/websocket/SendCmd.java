package com.galrenex.app.websocket.websocket;

/**
 * A frame sent to the cloud WebSocket: {"cmd": …, "data": …}.
 */
public class SendCmd {
    private String cmd;
    private Object data;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
