package com.galrenex.business.smart.config.device.bean;

/** The answer to binding a third-party Matter device: also the keys the cloud gave it. */
public class Device3rdBingdingResult extends DeviceBingdingResult {
    private String productKey;
    private String deviceKey;

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }
}
