package app.ble.connection;

import com.galrenex.app.blesdk.ble.ScanDevice;

/**
 * Devices found by a BLE scan, or why the scan failed.
 */
public interface ScanCallback {
    void onScanResult(ScanDevice scanDevice);

    void onScanFailed(Throwable throwable);
}
