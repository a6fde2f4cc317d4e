package com.galrenex.business.ota.upgrade.bean;

/** The user's automatic device upgrade switch on the cloud. */
public class DeviceUpgradeSwitchModel {
    private boolean userDeviceUpgradeSwitch;

    public boolean isUserDeviceUpgradeSwitch() {
        return userDeviceUpgradeSwitch;
    }
}
