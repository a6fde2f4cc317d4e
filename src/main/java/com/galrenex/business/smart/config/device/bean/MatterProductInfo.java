package com.galrenex.business.smart.config.device.bean;

/** The cloud's product of a Matter vendor id and product id: its name, logo and device type. */
public class MatterProductInfo {
    private String productName;
    private String logoUrl;
    private String deviceTypeId;

    public String getProductName() {
        return productName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }
}
