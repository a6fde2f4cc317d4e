/*
 * Mutable holder for one device's product key and device key, used in the data of an unsubscribe
 * frame; both stay null until their setters run.
 */
package com.galrenex.app.websocket.websocket.cmd;

/**
 * One device of an "unsubscribe" frame.
 */
public class CancelSubscribeCmd {
    private String deviceKey;
    private String productKey;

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
}
