package com.galrenex.sdk.ota.upgrade.entry;

import java.io.Serializable;

/**
 * A device's upgrade plan as the cloud gives it (getDeviceUpgradePlan): the plan, its notes and
 * the device's upgrade status.
 */
public class QuecOtaInfo implements Serializable {
    private long planId;
    private String planName;
    private String upgradeVersionInfo;
    private int deviceStatus;

    public long getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getUpgradeVersionInfo() {
        return upgradeVersionInfo;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }
}
