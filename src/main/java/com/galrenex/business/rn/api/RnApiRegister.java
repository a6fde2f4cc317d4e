/*
 * App lifecycle callback, registered through @AppLifecycle, that on app create adds
 * ReactHostConfig under "quec_rn_api_service" in RnServiceRegistry; its other lifecycle hooks do
 * nothing.
 */
package com.galrenex.business.rn.api;

import android.content.Context;

import com.hm.iou.lifecycle.annotation.AppLifecycle;

import app.reactnative.ReactHostConfig;

import registry.RnServiceRegistry;

import lifecycle.AppLifecycleCallback;

@AppLifecycle
public class RnApiRegister implements AppLifecycleCallback {

    @Override
    public int getPriority() {
        // A fixed priority of 5, compared with that of other lifecycle callbacks.
        return 5;
    }

    @Override
    public void onCreate(Context context) {

        RnServiceRegistry.getInstance().register("quec_rn_api_service", ReactHostConfig.class);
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
}
