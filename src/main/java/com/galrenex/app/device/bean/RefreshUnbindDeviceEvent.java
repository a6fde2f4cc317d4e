/*
 * Immutable event carrying one channel id, which BleDeviceResetHandler posts sticky on EventBus
 * right after removing that device's channel.
 */
package com.galrenex.app.device.bean;

import event.PendingEvent;

/**
 * A device was unbound; channelId is "pk_dk".
 */
public class RefreshUnbindDeviceEvent implements PendingEvent {
    private final String channelId;

    public RefreshUnbindDeviceEvent(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }
}
