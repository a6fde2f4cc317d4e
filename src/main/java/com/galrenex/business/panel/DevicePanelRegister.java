/*
 * Registers the device-panel service with the RN service registry at app start and initializes the
 * native library loader for React Native. A static flag makes the setup run at most once per
 * process. The memory and terminate callbacks do nothing.
 */
package com.galrenex.business.panel;

import android.content.Context;

import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;
import com.hm.iou.lifecycle.annotation.AppLifecycle;

import java.io.IOException;

import lifecycle.AppLifecycleCallback;
import app.log.Logger;
import registry.RnServiceRegistry;
import service.DevicePanelService;

@AppLifecycle
public class DevicePanelRegister implements AppLifecycleCallback {
    /**
     * Static, so it is shared by every instance in the process; it is set before the work starts,
     * so a failure below is never retried.
     */
    private static boolean isInit = false;

    @Override
    public void onCreate(Context context) {
        if(isInit){
            return ;
        }
        isInit = true;
        RnServiceRegistry.getInstance().register("quec_device_panel_service", DevicePanelService.class);
        RnServiceRegistry.getInstance().getService(context, "quec_device_panel_service");

        // 加载RN
        try {
            // An `IOException` is only logged, so `onCreate` still completes with the service
            // registered even when native loading setup fails.
            SoLoader.init(context, OpenSourceMergedSoMapping.INSTANCE);
        } catch (IOException e) {
            Logger.logException("DevicePanelRegister", e);
        }
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public int getPriority() {
        return 5;
    }
}
