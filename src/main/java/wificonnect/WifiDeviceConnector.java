package wificonnect;

import android.content.Context;
import android.content.Intent;

import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.business.wifiSwitch.module.ui.activity.QuecDeviceWifiListActivity;
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode;

import ralberen.IotChannelController;

/**
 * "Connect through the device" of the Wi-Fi switch: opens the device's channel (over BLE, or
 * Wi-Fi when bleOnly is false) and then shows the device's Wi-Fi list.
 */
public class WifiDeviceConnector {

    public void connect(Context context, QuecDeviceModel device, boolean bleOnly, WifiConnectConfig config) {
        IotChannelController.getInstance().addDevice(context, device,
                bleOnly ? SendMode.QuecIotDataSendModeBLE : SendMode.QuecIotDataSendModeAuto);
        Intent intent = new Intent(context, QuecDeviceWifiListActivity.class);
        intent.putExtra("productKey", config.getProductKey());
        intent.putExtra("deviceKey", config.getDeviceKey());
        intent.putExtra("oldSsid", config.getOldSsid());
        intent.putExtra("signal_strength", config.getSignal_strength());
        intent.putExtra("supportOnlineWiFiScan", config.isSupportOnlineWiFiScan());
        context.startActivity(intent);
    }
}
