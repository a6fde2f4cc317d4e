package com.galrenex.app.device.param;

/** A device (product key, device key) in a group or upgrade request. */
public class AddDeviceParam {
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
