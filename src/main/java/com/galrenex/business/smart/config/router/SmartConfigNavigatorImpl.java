package com.galrenex.business.smart.config.router;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.galrenex.basic.common.entity.QuecSimpleCallBack;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.business.smart.config.device.netConfig.DeviceNetConfigManager;
import com.galrenex.business.smart.config.device.verify.ConfigVerifier;
import com.galrenex.business.smart.config.device.netConfig.QuecDeviceNetConfigDialog;

import java.util.List;

import smartconfig.route.SmartConfigNavigator;

/**
 * The smart-config flows SmartConfigRouter forwards to: verifying several bound devices' network
 * (QuecDeviceNetConfigDialog) or one device's (ConfigVerifier).
 */
public class SmartConfigNavigatorImpl implements SmartConfigNavigator {

    @Override
    public void startDeviceSelection(FragmentActivity activity, List<DeviceModel> list, QuecSimpleCallBack callBack) {
        QuecDeviceNetConfigDialog dialog = new QuecDeviceNetConfigDialog();
        dialog.setDevices(list);
        dialog.setCallback(callBack);
        dialog.show(activity.getSupportFragmentManager(), "QuecDeviceNetConfigDialog");
    }

    /**
     * Changes a bound device's Wi-Fi over BLE (DeviceNetConfigManager); (ssid, bssid) are the
     * device's product key and device key.
     */
    @Override
    public void startPairingFlow(Activity activity, String ssid, String bssid, QuecSimpleCallBack callBack) {
        new DeviceNetConfigManager((FragmentActivity) activity, ssid, bssid, callBack).start();
    }

    /** The navigator's (ssid, bssid) are the device's product key and device key. */
    @Override
    public void startCodeFlow(Activity activity, String ssid, String bssid, QuecSimpleCallBack callBack) {
        new ConfigVerifier().start(activity, ssid, bssid, callBack);
    }
}
