package com.galrenex.sdk.matter.client.listener;

import com.galrenex.sdk.matter.api.DeviceInfo;

/**
 * The outcome of commissioning a Matter device. Failure types: 1 the device's attestation failed
 * (the app may go on), 3 the device could not join the Wi-Fi, 4 timeout, 2 any other failure.
 */
public interface PairCallBack {
    int TYPE_ATTESTATION_FAILED = 1;
    int TYPE_FAILED = 2;
    int TYPE_WIFI_FAILED = 3;
    int TYPE_TIMEOUT = 4;

    /** Commissioned; deviceInfo says who the device is (for a Quec device, its cloud keys). */
    default void onCommissioningSuccess(long nodeId, DeviceInfo deviceInfo) {
    }

    default void onDeviceAttestationFailed(long devicePtr, int errorCode) {
    }

    default void onCommissioningFailed(int type, long errorCode) {
    }
}
