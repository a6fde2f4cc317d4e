package com.galrenex.business.smart.config.device.model;

import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.sdk.matter.discovery.DeviceDiscoverListener;

/**
 * Wraps the caller's QuecCallback so it can be registered as a discovery listener.
 */
public final class DeviceDiscoverCallback implements DeviceDiscoverListener {
    public final QuecCallback callback;

    public DeviceDiscoverCallback(QuecCallback callback) {
        this.callback = callback;
    }
}
