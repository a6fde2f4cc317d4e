/*
 * Adapts the Matter discovery listener to a QuecCallback: a discovered device comes back as a
 * successful result carrying its DeviceInfo, and a failed discovery as an unsuccessful one.
 */
package com.galrenex.business.smart.config.device.model;

import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.sdk.matter.discovery.DeviceDiscoverListener;
import com.galrenex.sdk.matter.discovery.DeviceInfo;

public final class DeviceDiscoverCallback implements DeviceDiscoverListener {
    public final QuecCallback callback;

    public DeviceDiscoverCallback(QuecCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDeviceDiscovered(DeviceInfo deviceInfo) {
        callback.onResult(new QuecResult<>(true, deviceInfo));
    }

    @Override
    public void onDiscoveryFailed(int errorCode) {
        // The discovery error code goes into the result's code slot, and the data is null.
        callback.onResult(new QuecResult<>(false, null, errorCode, null));
    }
}
