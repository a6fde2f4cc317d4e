/*
 * Holds the values sent when binding a Bluetooth-only device: product key, device key, auth code,
 * device name and fid. No field is checked or given a default, so any field left unset goes out as
 * null.
 */
package com.galrenex.app.device.bean;

/** The body of a pure-Bluetooth binding. */
public class BindingPureBtDeviceParam {
    /**
     * As in the other beans here, productKey and deviceKey together identify the device.
     */
    private String productKey;
    private String deviceKey;
    private String authCode;
    private String deviceName;
    private String fid;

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

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}
