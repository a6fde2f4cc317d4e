package com.galrenex.business.device.panel.api.entity;

import java.io.Serializable;

/**
 * What a device panel opens: a device (its model's JSON) or a business panel by id.
 */
public class QuecDevicePanelInfo implements Serializable {
    private String device;
    private String panelId;
    private String token;
    private java.util.Map<String, Object> extraProps;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public java.util.Map<String, Object> getExtraProps() {
        return extraProps;
    }

    /** Extra properties handed to a business panel, e.g. "RoutName". */
    public void setExtraProps(java.util.Map<String, Object> extraProps) {
        this.extraProps = extraProps;
    }
}
