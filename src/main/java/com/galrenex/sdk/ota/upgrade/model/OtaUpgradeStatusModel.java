package com.galrenex.sdk.ota.upgrade.model;

import ota.QuecOTAStateModel;

/** A device's upgrade status as the upgrade screens show it: its state model, status code, progress (0..1) and whether the user confirmed. */
public class OtaUpgradeStatusModel {
    private final QuecOTAStateModel model;

    public OtaUpgradeStatusModel(QuecOTAStateModel model) {
        this.model = model;
    }

    public QuecOTAStateModel getModel() {
        return model;
    }

    /** 0 waiting, 1 upgrading, 2 upgraded, 3 failed, 5 expired. */
    public int getDeviceStatus() {
        return model.getDeviceStatus();
    }

    public double getUpgradeProgress() {
        return model.getProgress();
    }

    public int getUserConfirmStatus() {
        return model.getUserConfirmStatus();
    }
}
