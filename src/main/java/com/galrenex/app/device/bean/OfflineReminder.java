/*
 * Names a device by product and device key and carries whether its offline reminder is to be on.
 */
package com.galrenex.app.device.bean;

public class OfflineReminder {
    /**
     * The enable flag is a string, not a boolean, so whatever reads the request decides which
     * values it accepts.
     */
    private String enableOfflineReminder;

    private String deviceKey;

    private String productKey;


    public String getEnableOfflineReminder() {
        return enableOfflineReminder;
    }

    public void setEnableOfflineReminder(String enableOfflineReminder) {
        this.enableOfflineReminder = enableOfflineReminder;
    }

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
