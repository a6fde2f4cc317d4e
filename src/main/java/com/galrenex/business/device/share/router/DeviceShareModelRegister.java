/*
 * Registers the device-sharing screen with the app's activity router when the application
 * lifecycle starts; the other lifecycle hooks do nothing.
 */
package com.galrenex.business.device.share.router;

import android.content.Context;

import com.hm.iou.lifecycle.annotation.AppLifecycle;
import com.galrenex.business.device.share.ui.ShareGuideActivity;

import lifecycle.AppLifecycleCallback;

import router.ActivityRouter;

@AppLifecycle
public class DeviceShareModelRegister implements AppLifecycleCallback {
    @Override
    public void onCreate(Context context) {
        // Maps the route key "device_share_activity" to ShareGuideActivity so other modules can
        // open that screen by key alone.
        ActivityRouter.getInstance().registerActivity("device_share_activity", ShareGuideActivity.class);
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
        return 5;
    }
}
