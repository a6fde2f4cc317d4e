package com.galrenex.sdk.ota.upgrade.v2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ota.state.OtaStateModel;

/** The last OTA state QuecOtaManager reported for each device, by "pk_dk". */
public class OtaUpgradeManager {
    public static final OtaUpgradeManager instance = new OtaUpgradeManager();

    private final Map<String, OtaStateModel> states = new ConcurrentHashMap<>();

    private OtaUpgradeManager() {
        QuecOtaManager.INSTANCE.getListeners().add(this::update);
    }

    /** Records a reported state and returns it as the list's model. */
    public OtaStateModel update(OtaStatus.OtaState state) {
        OtaStateModel model = new OtaStateModel(state.getProductKey(), state.getDeviceKey(),
                OtaStateModel.UpgradeState.valueOf(state.getState().name()));
        states.put(state.getProductKey() + "_" + state.getDeviceKey(), model);
        return model;
    }

    /** The device's last reported state, or null when none was. */
    public OtaStateModel getStateModel(String productKey, String deviceKey) {
        return states.get(productKey + "_" + deviceKey);
    }
}
