/*
 * Registers PermissionManagerService under the key quec_permission_manager_service with the
 * service registry when the app is created. The other lifecycle callbacks do nothing.
 */
package com.galrenex.business.permission.manager.service;

import permission.PermissionManagerService;

import android.content.Context;

import com.hm.iou.lifecycle.annotation.AppLifecycle;

import lifecycle.AppLifecycleCallback;

@AppLifecycle
public class QuecPermissionManagerRegister implements AppLifecycleCallback {

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onCreate(Context appContext) {
        // This runs once per app start, so lookups by this key work only after onCreate has run.
        registry.RnServiceRegistry.getInstance().register("quec_permission_manager_service", PermissionManagerService.class);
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
}
