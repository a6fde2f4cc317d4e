/*
 * Handles a request to switch a device's Wi-Fi on the main thread. If the device has a BLE or
 * Wi-Fi channel, the connect flow is launched directly; otherwise a popup is shown. When the popup
 * is dismissed, the choice read from it and a device model stored as JSON in preferences decide
 * between connecting through WifiDeviceConnector and opening the system Wi-Fi settings.
 */
package wificonnect;

import wificonnect.WifiDeviceConnector;
import wificonnect.ConnectLauncher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.business.wifiSwitch.module.ui.dialog.QuecConnectWifiBlePop;
import com.galrenex.sdk.iot.channel.kit.IotChannelManager;
import com.galrenex.sdk.iot.channel.kit.constaint.QuecIotChannelTypeMask;

import preference.PreferenceStore;
import wifi.WifiSwitchApi;
import app.dialog.DialogListener;

public class WifiBleConnectDelegate implements WifiSwitchApi, service.ConnectStateListener {

    @Override
    public void init(@NonNull Context context) {

    }

    private boolean active = true;

    @Override
    public void switchWifi(Context context, String productKey, String deviceKey, String deviceSsid, String wifiRssi, boolean isBindByQrcode) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Channels are looked up by product key and device key joined with an underscore,
                // e.g. "p1" and "d1" give "p1_d1".
                String channelId = productKey + "_" + deviceKey;
                boolean hasBleChannel = IotChannelManager.getInstance().hasChannelType(channelId, QuecIotChannelTypeMask.getChannelTypeBle());
                boolean hasWifiChannel = IotChannelManager.getInstance().hasChannelType(channelId, QuecIotChannelTypeMask.getChannelTypeWifi());
                wificonnect.WifiConnectConfig connectParams = new wificonnect.WifiConnectConfig();
                connectParams.setContext(context);
                connectParams.setProductKey(productKey);
                connectParams.setDeviceKey(deviceKey);
                connectParams.setOldSsid(deviceSsid);
                connectParams.setSignal_strength(wifiRssi);
                // The QR-code binding flag is carried as the online Wi-Fi scan support setting.
                connectParams.setSupportOnlineWiFiScan(isBindByQrcode);
                // Either channel type is enough to skip the popup.
                if (hasBleChannel || hasWifiChannel) {
                    ConnectLauncher.launch(connectParams);
                } else {
                    showConnectPopup(context, connectParams);
                }
            }
        });
    }

    /**
     * Holds the most recently shown popup; each showConnectPopup call replaces it.
     */
    private QuecConnectWifiBlePop connectPop;

    private void showConnectPopup(Context context, wificonnect.WifiConnectConfig connectParams) {
        QuecBaseApp.getActivityList();
        connectPop = new QuecConnectWifiBlePop(context, new DialogListener<QuecConnectWifiBlePop>() {
            @Override
            public void onShow(QuecConnectWifiBlePop pop) {
            }

            @Override
            public void onDismiss(QuecConnectWifiBlePop pop) {
                pop.dismiss();
                int checkType = pop.getCheckType();
                String quecDeviceModelStr = PreferenceStore.getInstance()
                        .getString("quecDeviceModel", "");
                // Without a stored device model the dismissal ends here, so neither the connector
                // nor the settings page is opened.
                if (TextUtils.isEmpty(quecDeviceModelStr)) {
                    return;
                }
                QuecDeviceModel quecDeviceModel = new Gson().fromJson(quecDeviceModelStr, QuecDeviceModel.class);
                // A check type of 1 connects with the stored model and the original parameters;
                // any other value opens the system Wi-Fi settings.
                if (checkType == 1) {
                    new WifiDeviceConnector().connect(context, quecDeviceModel, true, connectParams);
                } else {
                    context.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                }
            }
        });
        connectPop.show();
    }
}
