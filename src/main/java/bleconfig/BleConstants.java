package bleconfig;

import com.polidea.rxandroidble2.scan.ScanSettings;

/**
 * BLE transfer settings.
 */
public final class BleConstants {
    private BleConstants() {
    }

    /** The MTU writes are cut to (the 3-byte header taken off). */
    public static int mtu = 23;

    public static int scanSetting = ScanSettings.SCAN_MODE_LOW_LATENCY;
}
