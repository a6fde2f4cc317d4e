package com.galrenex.business.device.list.router;

import android.content.Context;

import com.hm.iou.lifecycle.annotation.AppLifecycle;
import com.galrenex.business.device.list.ui.DeviceListFragment;
import com.galrenex.business.device.list.ui.DeviceListSearchActivity;
import com.galrenex.business.device.list.ui.DeviceManagerActivity;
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
        // 设备列表 (home tab, rooms, family-all), the device manager and the search screen
        ActivityRouter.getInstance().registerFragment("quec_device_list_fragment", DeviceListFragment.class);
        ActivityRouter.getInstance().registerActivity("quec_device_list_device_manager", DeviceManagerActivity.class);
        ActivityRouter.getInstance().registerActivity("quec_device_list_activity_search", DeviceListSearchActivity.class);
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
