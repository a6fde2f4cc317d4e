package com.galrenex.app.device.bean;

/** Asks the device list to move the stored device to another channel: 1 Wi-Fi, 2 WebSocket, 3 BLE, else auto. */
public class ChannelSwitchEvent {
    private int model;

    public ChannelSwitchEvent(int model) {
        this.model = model;
    }

    public int getModel() {
        return model;
    }
}
