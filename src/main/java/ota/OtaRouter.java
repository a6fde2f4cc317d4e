package ota;

import android.app.Activity;
import android.os.Bundle;

import router.ActivityRouter;

/**
 * Opens a device's upgrade screen (the OTA module's route, its versions screen) for the plan the panel
 * offered, with the extras the upgrade screens read.
 */
public class OtaRouter {
    public static final String DEVICE_UPGRADE_ROUTE = "quec_ota_device_upgrade";

    public static void startDeviceUpgrade(Activity activity, String deviceKey, String productKey, int deviceStatus,
                                          Boolean fromPanel, long planId, String device) {
        Bundle bundle = new Bundle();
        bundle.putString("quec_ota_upgrade_product_dk", deviceKey);
        bundle.putString("quec_ota_upgrade_product_pk", productKey);
        bundle.putInt("quec_ota_upgrade_device_status", deviceStatus);
        bundle.putBoolean("fromPanel", fromPanel);
        bundle.putLong("quec_ota_upgrade_plan_id", planId);
        bundle.putString("quec_ota_upgrade_device_model", device);
        ActivityRouter.getInstance().navigate(activity, DEVICE_UPGRADE_ROUTE, bundle);
    }
}
