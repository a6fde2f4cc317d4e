package com.galrenex.business.device.panel.api.entity;

import java.io.Serializable;

/**
 * What a device panel opens: a device (its model's JSON) or a business panel by id.
 */
public class QuecDevicePanelInfo implements Serializable {
    private String device;
    private String panelId;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }
}
