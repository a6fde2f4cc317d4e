package com.galrenex.business.smart.config.device.bean;

/** The cloud's answer to binding a device: the product's logo and name and how the device binds. */
public class DeviceBingdingResult {
    private String productLogo;
    private String productName;
    private int bindingMode;

    public String getProductLogo() {
        return productLogo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getBindingMode() {
        return bindingMode;
    }
}
