package com.galrenex.sdk.matter.ble;

/** Hears a Matter BLE scan: start, each commissionable device found, failure and cancellation. */
public interface IScanCallBack {
    void onStartScan();

    void onScanFailed(int errorCode);

    void onScanCancel();

    void onDeviceFounded(BLEScanDevice device);
}
