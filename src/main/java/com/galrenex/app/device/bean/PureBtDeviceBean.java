/*
 * Names one pure-Bluetooth device by product key and device key. It carries the same two keys as
 * QuecPureBtResetEnterModel, but as a mutable Java bean with setters.
 */
package com.galrenex.app.device.bean;

/** A pure-Bluetooth device whose reset credentials are asked for. */
public class PureBtDeviceBean {
    private String productKey;
    private String deviceKey;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }
}
