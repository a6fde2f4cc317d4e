package com.galrenex.business.quecMain.router;

import android.content.Context;

import com.galrenex.business.device.list.service.DeviceListService;
import com.galrenex.business.quecMain.service.QuecMainService;
import com.galrenex.business.quecMain.ui.MainActivity;
import com.hm.iou.lifecycle.annotation.AppLifecycle;

import lifecycle.AppLifecycleCallback;
import registry.RnServiceRegistry;
import router.ActivityRouter;

/**
 * Registers the main module: the main screen's route, the service MainServiceManager forwards
 * to, and the device list service the main screen uses.
 */
@AppLifecycle
public class QuecMainRegister implements AppLifecycleCallback {
    @Override
    public void onCreate(Context context) {
        ActivityRouter.getInstance().register("QUEC_MAIN_MAIN_ACTIVITY", MainActivity.class);
        RnServiceRegistry.getInstance().register("QUEC_MAIN_MAIN_SERVICE", QuecMainService.class);
        // The device list module has no register of its own in the build; the main screen needs its service.
        RnServiceRegistry.getInstance().register("quec_device_list_service", DeviceListService.class);
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public int getPriority() {
        return 10;
    }
}
