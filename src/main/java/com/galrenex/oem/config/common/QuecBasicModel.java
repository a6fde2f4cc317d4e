package com.galrenex.oem.config.common;

/** The app's identity as the cloud knows it. area: "china" or an overseas area. */
public class QuecBasicModel {
    private String bundleId = "";
    private String appVersion = "";
    private String area = "";

    public String getBundleId() {
        return bundleId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getArea() {
        return area;
    }
}
