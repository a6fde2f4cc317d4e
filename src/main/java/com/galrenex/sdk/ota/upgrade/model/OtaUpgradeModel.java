/*
 * Holds a user's answer to a device's upgrade plan. The keys, plan id, confirmation and switch are
 * fixed at construction; only deviceStatus can change afterwards. getPk and getDk return the same
 * keys as getProductKey and getDeviceKey.
 */
package com.galrenex.sdk.ota.upgrade.model;

/** A device's upgrade plan as the user answers it: confirmed or not, and the auto-upgrade switch. */
public class OtaUpgradeModel {
    private final String productKey;
    private final String deviceKey;
    private final long planId;
    private final boolean isConfirm;
    private final int userDeviceUpgradeSwitch;
    /**
     * The constructor does not set this, so it stays 0 until setDeviceStatus is called.
     */
    private int deviceStatus;

    public OtaUpgradeModel(String productKey, String deviceKey, long planId, boolean isConfirm, int userDeviceUpgradeSwitch) {
        this.productKey = productKey;
        this.deviceKey = deviceKey;
        this.planId = planId;
        this.isConfirm = isConfirm;
        this.userDeviceUpgradeSwitch = userDeviceUpgradeSwitch;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public long getPlanId() {
        return planId;
    }

    public boolean isConfirm() {
        return isConfirm;
    }

    public int getUserDeviceUpgradeSwitch() {
        return userDeviceUpgradeSwitch;
    }

    /** The upgrade screens' names for the keys. */
    public String getPk() {
        return productKey;
    }

    public String getDk() {
        return deviceKey;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * The value is stored without any range check.
     */
    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
