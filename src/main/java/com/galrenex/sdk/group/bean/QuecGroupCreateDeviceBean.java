package com.galrenex.sdk.group.bean;

import java.io.Serializable;

/** One device of a group to create or to check: its product key and device key. */
public class QuecGroupCreateDeviceBean implements Serializable {
    private String productKey;
    private String deviceKey;

    public String getProductKey() { return productKey; }
    public void setProductKey(String productKey) { this.productKey = productKey; }
    public String getDeviceKey() { return deviceKey; }
    public void setDeviceKey(String deviceKey) { this.deviceKey = deviceKey; }
}
