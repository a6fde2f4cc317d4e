package com.galrenex.sdk.matter.discovery;

/** Hears the search for commissionable Matter devices on the local network. */
public interface DeviceDiscoverListener {
    void onDeviceDiscovered(DeviceInfo deviceInfo);

    void onDiscoveryFailed(int errorCode);
}
