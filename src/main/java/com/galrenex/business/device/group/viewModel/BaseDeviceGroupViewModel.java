package com.galrenex.business.device.group.viewModel;

import com.galrenex.sdk.mvvm.QuecBaseViewModel;
import com.galrenex.sdk.ota.upgrade.model.OtaUpgradeModel;
import com.galrenex.sdk.ota.upgrade.v2.UpgradeStateListener;

import java.util.List;

import devicemanager.OtaManager;

/** The device group screens' view model: the listed devices' OTA upgrades and their state. */
public class BaseDeviceGroupViewModel extends QuecBaseViewModel {
    private final OtaManager otaManager = new OtaManager();

    /** Hands the devices' upgrade plans, as the user answered them, to the OTA manager. */
    public void submitOtaUpgrades(List<OtaUpgradeModel> upgrades) {
        otaManager.startUpgrade(upgrades);
    }

    public void setOtaUpgradeListener(UpgradeStateListener listener) {
        otaManager.setOtaUpgradeListener(listener);
    }

    public void removeOtaUpgradeListener(UpgradeStateListener listener) {
        otaManager.removeOtaUpgradeListener(listener);
    }
}
