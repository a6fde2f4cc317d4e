/*
 * Hooks into the app lifecycle through @AppLifecycle. At app creation it registers
 * MessageCenterServiceImpl in RnServiceRegistry under MessageNavigator.SERVICE_KEY, where
 * MessageFragment later looks it up. The memory and terminate callbacks do nothing.
 */
package com.galrenex.business.message.center;

import android.content.Context;

import com.hm.iou.lifecycle.annotation.AppLifecycle;

import app.message.MessageNavigator;
import lifecycle.AppLifecycleCallback;
import registry.RnServiceRegistry;

/** Registers the message centre service at start. */
@AppLifecycle
public class MessageCenterRegister implements AppLifecycleCallback {

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public void onCreate(Context context) {
        RnServiceRegistry.getInstance().register(MessageNavigator.SERVICE_KEY, MessageCenterServiceImpl.class);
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
