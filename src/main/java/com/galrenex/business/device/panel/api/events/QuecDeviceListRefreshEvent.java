package com.galrenex.business.device.panel.api.events;

/**
 * Tells open device panels that the device list changed.
 */
public class QuecDeviceListRefreshEvent {
}
