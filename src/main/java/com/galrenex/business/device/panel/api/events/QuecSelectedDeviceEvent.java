package com.galrenex.business.device.panel.api.events;

/**
 * The devices picked in the device picker (request 275), as a JSON list, for the open panel.
 */
public class QuecSelectedDeviceEvent {
    private String jsonDeviceListStr;

    public String getJsonDeviceListStr() {
        return jsonDeviceListStr;
    }

    public void setJsonDeviceListStr(String jsonDeviceListStr) {
        this.jsonDeviceListStr = jsonDeviceListStr;
    }
}
