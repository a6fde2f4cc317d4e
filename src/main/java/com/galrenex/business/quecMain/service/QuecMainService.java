/*
 * Acts as the LifecycleDelegate the main module supplies. Both activity-class queries resolve to
 * MainActivity, and setForeground stores a flag that isForeground reads back. onLogout is the one
 * hook that does more than write a debug line: it calls unInit on DeviceListManager. That flag is
 * the only state kept here.
 */
package com.galrenex.business.quecMain.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.galrenex.business.quecMain.ui.MainActivity;

import app.log.Logger;
import app.service.LifecycleDelegate;

/**
 * The main module's side of MainServiceManager, registered as "QUEC_MAIN_MAIN_SERVICE": it names
 * the main screen, which is also the home screen, and tracks whether the app is in front. The
 * other hooks are events the main module only logs.
 */
public class QuecMainService extends LifecycleDelegate {
    private static final String TAG = "QuecMainService";
    /**
     * volatile because setForeground and isForeground may run on different threads; each read sees
     * the last write. It stays false until setForeground is first called.
     */
    private volatile boolean foreground;

    /**
     * The main and home queries return the same class, so callers that tell them apart still land
     * on the one screen.
     */
    @Override
    public Class<? extends Activity> getMainActivityClass(@NonNull Context context) {
        return MainActivity.class;
    }

    @Override
    public Class<? extends Activity> getHomeActivityClass(@NonNull Context context) {
        return MainActivity.class;
    }

    @Override
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onCreate(@NonNull Context context) {
        Logger.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy(Context context) {
        Logger.d(TAG, "onDestroy");
    }

    @Override
    public void onEvent(@NonNull Context context, int event, Bundle args) {
        // Only the event code is logged; args is not read.
        Logger.d(TAG, "onEvent: " + event);
    }

    @Override
    public void onStart(Context context) {
        Logger.d(TAG, "onStart");
    }

    @Override
    public void onStop(@NonNull Context context) {
        Logger.d(TAG, "onStop");
    }

    @Override
    public void onResume(@NonNull Context context) {
        Logger.d(TAG, "onResume");
    }

    @Override
    public void onPause(Context context) {
        Logger.d(TAG, "onPause");
    }

    @Override
    public void onStatus(@NonNull Context context, int state) {
        Logger.d(TAG, "onStatus: " + state);
    }

    @Override
    public void onAction(Context context, String action) {
        Logger.d(TAG, "onAction: " + action);
    }

    @Override
    public void onLogout(Context context) {
        Logger.d(TAG, "onLogout");
        // The user's device channels close with the session.
        devicelist.DeviceListManager.INSTANCE.unInit();
    }

    @Override
    public void onInit(Context context) {
        // onInit does no setup in this class; the only device list work here is the teardown at
        // logout.
        Logger.d(TAG, "onInit");
    }

    @Override
    public void onNewIntent(@NonNull Context context, Bundle args) {
        Logger.d(TAG, "onNewIntent");
    }
}
