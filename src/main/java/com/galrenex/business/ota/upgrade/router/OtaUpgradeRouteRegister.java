package com.galrenex.business.ota.upgrade.router;

import android.content.Context;

import com.galrenex.business.ota.upgrade.ui.singleVersion.SingleVersionActivity;
import com.galrenex.business.ota.upgrade.ui.upGradeList.WaitUpgradeDeviceListActivity;
import com.hm.iou.lifecycle.annotation.AppLifecycle;

import lifecycle.AppLifecycleCallback;
import router.ActivityRouter;

/**
 * Registers the list of devices waiting for an upgrade (settings' upgrade row) and a device's upgrade
 * screen (the panel's upgrade popup) under the routes their callers open.
 */
@AppLifecycle()
public class OtaUpgradeRouteRegister implements AppLifecycleCallback {

    @Override
    public void onCreate(Context context) {
        ActivityRouter.getRegistry().registerActivity("quec_ota_wait_upgrade_device_list_activity", WaitUpgradeDeviceListActivity.class);
        ActivityRouter.getRegistry().registerActivity("quec_ota_device_upgrade", SingleVersionActivity.class);
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int i) {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public int getPriority() {
        return 5;
    }
}
