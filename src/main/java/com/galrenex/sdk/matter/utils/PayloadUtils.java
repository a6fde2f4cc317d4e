package com.galrenex.sdk.matter.utils;

import chip.setuppayload.DiscoveryCapability;
import chip.setuppayload.OptionalQRCodeInfo;
import chip.setuppayload.SetupPayload;

/**
 * What a parsed Matter setup payload says about pairing.
 */
public final class PayloadUtils {
    /** Vendor-specific optional QR field in which Quec devices put their product key. */
    public static final int QUEC_PRODUCT_KEY_TAG = 0x80;

    private PayloadUtils() {
    }

    /** The device is found over BLE (its code allows BLE discovery). */
    public static boolean isBLEPair(SetupPayload payload) {
        return payload != null && payload.discoveryCapabilities.contains(DiscoveryCapability.BLE);
    }

    /** A Quec device: its code carries the Quec product key field. */
    public static boolean isQuecDevicePair(SetupPayload payload) {
        if (payload == null) return false;
        OptionalQRCodeInfo info = payload.optionalQRCodeInfo.get(QUEC_PRODUCT_KEY_TAG);
        return info != null && info.data != null && !info.data.isEmpty();
    }
}
