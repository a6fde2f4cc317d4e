package com.galrenex.business.device.panel.api.entity;

/**
 * A panel archive shipped in the app's assets.
 */
public class QuecLocalDevicePanelInfo extends QuecDevicePanelInfo {
    private String assetsPath;

    public String getAssetsPath() {
        return assetsPath;
    }

    public void setAssetsPath(String assetsPath) {
        this.assetsPath = assetsPath;
    }
}
