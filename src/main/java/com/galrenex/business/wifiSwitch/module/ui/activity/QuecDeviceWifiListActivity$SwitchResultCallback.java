package com.galrenex.business.wifiSwitch.module.ui.activity;

import androidx.annotation.NonNull;

import callback.QuecCallback;

import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.utils.ThreadUtils;

/**
 * Carries the target ssid, rssi and channel key of one switch request. Both outcomes are posted to
 * the main thread because the runnables update views and the adapter.
 */
class QuecDeviceWifiListActivity$SwitchResultCallback implements QuecCallback {
    final QuecDeviceWifiListActivity activity;
    final String channelKey;
    final String ssid;
    final long rssi;

    QuecDeviceWifiListActivity$SwitchResultCallback(QuecDeviceWifiListActivity activity, String ssid, long rssi, String channelKey) {
        super();
        this.activity = activity;
        this.ssid = ssid;
        this.rssi = rssi;
        this.channelKey = channelKey;
    }

    @Override
    public void onSuccess(Object data) {
        ThreadUtils.runOnMainThread(new QuecDeviceWifiListActivity$SwitchResultCallback$SwitchSuccessRunnable(this));
    }

    @Override
    public void onFailure(@NonNull QuecResult result) {
        ThreadUtils.runOnMainThread(new QuecDeviceWifiListActivity$SwitchResultCallback$SwitchFailureRunnable(this));
    }
}
