package wificonnect;

import android.content.Context;
import android.content.Intent;

import com.galrenex.business.wifiSwitch.module.ui.activity.QuecDeviceWifiListActivity;

/**
 * Opens the device's Wi-Fi list (the Wi-Fi switch page) for the device and network in the config.
 */
public final class ConnectLauncher {
    private ConnectLauncher() {
    }

    public static void launch(WifiConnectConfig config) {
        Context context = config.getContext();
        Intent intent = new Intent(context, QuecDeviceWifiListActivity.class);
        intent.putExtra("productKey", config.getProductKey());
        intent.putExtra("deviceKey", config.getDeviceKey());
        intent.putExtra("oldSsid", config.getOldSsid());
        intent.putExtra("signal_strength", config.getSignal_strength());
        intent.putExtra("supportOnlineWiFiScan", config.isSupportOnlineWiFiScan());
        context.startActivity(intent);
    }
}
