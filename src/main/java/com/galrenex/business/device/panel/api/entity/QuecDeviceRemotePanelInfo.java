package com.galrenex.business.device.panel.api.entity;

/**
 * A panel served from a URL (a development bundle server) with the module to start.
 */
public class QuecDeviceRemotePanelInfo extends QuecDevicePanelInfo {
    private String url;
    private String moduleName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
