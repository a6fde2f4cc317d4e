/*
 * Names one device by product key and device key. It carries only these two strings and no upgrade
 * data of its own.
 */
package com.galrenex.app.device.bean;

/** A device whose upgrade details are asked for. */
public class UpgradeDeviceBean {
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
