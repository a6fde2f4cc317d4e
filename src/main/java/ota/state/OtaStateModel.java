package ota.state;

/**
 * One device's OTA upgrade state as the device list shows it: the state, and the device's
 * upgrade status (1 while an upgrade runs) and user confirmation (1 once the user confirmed).
 */
public class OtaStateModel {
    public enum UpgradeState {
        QuecOTAUpgrading, QuecOTAUpgradeSuccess, QuecOTAUpgradeFailure, QuecOTAUpgradeExpired
    }

    private final String productKey;
    private final String deviceKey;
    private final UpgradeState state;

    public OtaStateModel(String productKey, String deviceKey, UpgradeState state) {
        this.productKey = productKey;
        this.deviceKey = deviceKey;
        this.state = state;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public UpgradeState getState() {
        return state;
    }

    public int getUpgradeStatus() {
        return state == UpgradeState.QuecOTAUpgrading ? 1 : 0;
    }

    public int getUserConfirmStatus() {
        return state == UpgradeState.QuecOTAUpgrading ? 1 : 0;
    }
}
