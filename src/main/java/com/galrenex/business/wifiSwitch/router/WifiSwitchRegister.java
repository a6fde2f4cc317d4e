/*
 * At app start this AppLifecycle callback maps a service name to the WifiBleConnectDelegate class
 * in RnServiceRegistry; the terminate, low-memory and trim callbacks do nothing.
 */
package com.galrenex.business.wifiSwitch.router;

import android.content.Context;

import com.hm.iou.lifecycle.annotation.AppLifecycle;

import lifecycle.AppLifecycleCallback;
import registry.RnServiceRegistry;
import wificonnect.WifiBleConnectDelegate;

/**
 * Registers the device Wi-Fi switch service that WifiSwitchApiSingleton looks up.
 */
@AppLifecycle
public class WifiSwitchRegister implements AppLifecycleCallback {
    @Override
    public void onCreate(Context context) {
        // Registers the class rather than an instance, and the name must match the lookup string
        // exactly.
        RnServiceRegistry.getInstance().register("QUEC_WIFI_SWITCHWIFI_SWITCH_UI_SERVICE", WifiBleConnectDelegate.class);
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
        return 5;
    }
}
