/*
 * Mutable holder for one device of a subscribe frame: its product key, device key and the message
 * types wanted.
 */
package com.galrenex.app.websocket.websocket.cmd;

import java.util.List;

/**
 * One device of a "subscribe" frame, with the message types wanted.
 */
public class SubscribeCmd {
    private String deviceKey;
    private String productKey;
    /**
     * Null until set; the setter keeps the caller's list itself rather than a copy, so later
     * changes to that list show here.
     */
    private List<String> messageType;

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public List<String> getMessageType() {
        return messageType;
    }

    public void setMessageType(List<String> messageType) {
        this.messageType = messageType;
    }
}
