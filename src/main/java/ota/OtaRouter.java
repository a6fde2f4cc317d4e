package ota;

import android.app.Activity;
import android.os.Bundle;

import router.ActivityRouter;

/**
 * Opens a device's upgrade screen (the OTA module's route) for the plan the panel offered.
 */
public class OtaRouter {
    public static final String DEVICE_UPGRADE_ROUTE = "quec_ota_device_upgrade";

    public static void startDeviceUpgrade(Activity activity, String deviceKey, String productKey, int deviceStatus,
                                          Boolean fromPanel, long planId, String device) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceKey", deviceKey);
        bundle.putString("productKey", productKey);
        bundle.putInt("deviceStatus", deviceStatus);
        bundle.putBoolean("fromPanel", fromPanel);
        bundle.putLong("planId", planId);
        bundle.putString("device", device);
        ActivityRouter.getInstance().navigate(activity, DEVICE_UPGRADE_ROUTE, bundle);
    }
}
