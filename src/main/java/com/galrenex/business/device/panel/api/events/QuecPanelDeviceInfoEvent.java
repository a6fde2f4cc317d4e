package com.galrenex.business.device.panel.api.events;

/**
 * New data of the device an open panel shows, as the device model's JSON.
 */
public class QuecPanelDeviceInfoEvent {
    private final String device;

    public QuecPanelDeviceInfoEvent(String device) {
        this.device = device;
    }

    public String getDevice() {
        return device;
    }
}
