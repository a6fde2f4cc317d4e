package com.galrenex.business.device.list.router;

import android.content.Context;

import com.hm.iou.lifecycle.annotation.AppLifecycle;
import com.galrenex.business.device.list.ui.QuecDeviceListGuestFragment;

import lifecycle.AppLifecycleCallback;
import router.ActivityRouter;

/**
 * Registers the device list module's screens under the keys DeviceListFacade looks them up by.
 * The service "quec_device_list_service" is registered by QuecMainRegister.
 */
@AppLifecycle
public class DeviceListModelRegister implements AppLifecycleCallback {
    @Override
    public void onCreate(Context context) {
        // 访客设备列表
        ActivityRouter.getInstance().registerFragment("quec_device_list_guest_fragment", QuecDeviceListGuestFragment.class);
        // Matter devices' info, handed over by devicelist.DeviceListManager as their channels open.
        devicemodule.ServiceRegistry.register(router.MatterService.class, new router.MatterInfoStore());
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
