package com.galrenex.sdk.ota.upgrade.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A device's OTA state on the cloud: its pending plan (planId 0: none), the plan's name and notes,
 * the device's upgrade status and the versions of its firmware components.
 */
public class QuecOtaInfo implements Serializable {
    private String productKey;
    private String deviceKey;
    private String deviceName;
    private String productIcon;
    private long planId;
    private String planName;
    private String upgradeVersionInfo;
    private int deviceStatus;
    private int userConfirmStatus;
    private double upgradeProgress;
    private List<ComVer> comVerList;

    /** One firmware component (e.g. "module" or "MCU") and the version it runs. */
    public static class ComVer implements Serializable {
        private String comType;
        private String ver;

        public String getComType() {
            return comType;
        }

        public String getVer() {
            return ver;
        }
    }

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getProductIcon() {
        return productIcon;
    }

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

    public int getUserConfirmStatus() {
        return userConfirmStatus;
    }

    public double getUpgradeProgress() {
        return upgradeProgress;
    }

    public List<ComVer> getComVerList() {
        return comVerList;
    }
}
