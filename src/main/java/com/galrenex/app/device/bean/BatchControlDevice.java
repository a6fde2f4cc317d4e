/*
 * Names one target of a batch control by product key and device key. BatchParam carries a list of
 * these.
 */
package com.galrenex.app.device.bean;

public class BatchControlDevice {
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
