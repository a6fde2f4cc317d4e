/*
 * One row of the wait-for-upgrade list, held as plain fields with getters and setters.
 * WaitUpgradeDeviceAdapter reads deviceName, version, desc, deviceStatus, progress and
 * userConfirmStatus to fill the row and its status button.
 */
package com.galrenex.business.ota.upgrade.bean;

/** A row of the upgrade list: a device with a pending plan, its upgrade status and progress (percent). */
public class WaitUpgradeDevice {
    private String productKey;
    private String deviceKey;
    private String desc;
    private long planId;
    private String version;
    private String deviceName;
    private String productIcon;
    /**
     * Status code the adapter switches on: 1 shows the progress, 2 the success text, 3 the failure
     * text and 5 the expired text. 0 and any other value fall back to the confirming or waiting
     * text.
     */
    private int deviceStatus;
    /**
     * Percent shown only while deviceStatus is 1, for example 42 becomes "42%". Nothing here
     * clamps it to 0..100.
     */
    private int progress;
    /**
     * Read only when deviceStatus is not 1, 2, 3 or 5. A value of 1 shows the confirming text, and
     * anything else shows the waiting text.
     */
    private int userConfirmStatus;
    private boolean notFirstLoad;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getPlanId() {
        return planId;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getUserConfirmStatus() {
        return userConfirmStatus;
    }

    public void setUserConfirmStatus(int userConfirmStatus) {
        this.userConfirmStatus = userConfirmStatus;
    }

    public boolean isNotFirstLoad() {
        return notFirstLoad;
    }

    public void setNotFirstLoad(boolean notFirstLoad) {
        this.notFirstLoad = notFirstLoad;
    }
}
