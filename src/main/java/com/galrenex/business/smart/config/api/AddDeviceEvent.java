package com.galrenex.business.smart.config.api;

import event.PendingEvent;

/**
 * A device was added; the keys are null when the pairing flow does not know which one.
 */
public class AddDeviceEvent implements PendingEvent {
    public String productKey;
    public String deviceKey;

    public AddDeviceEvent() {
    }

    public AddDeviceEvent(String productKey, String deviceKey) {
        this.productKey = productKey;
        this.deviceKey = deviceKey;
    }
}
