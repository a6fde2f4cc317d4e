package wificonnect;

import android.content.Context;

import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode;

import iot.IotChannelController;

/**
 * "Connect through the device" of the Wi-Fi switch: opens the device's channel (over BLE, or
 * Wi-Fi when bleOnly is false) and then shows the device's Wi-Fi list.
 */
public class WifiDeviceConnector {

    public void connect(Context context, QuecDeviceModel device, boolean bleOnly, WifiConnectConfig config) {
        IotChannelController.getInstance().addDevice(context, device,
                bleOnly ? SendMode.QuecIotDataSendModeBLE : SendMode.QuecIotDataSendModeAuto);
        if (config.getContext() == null) config.setContext(context);
        ConnectLauncher.launch(config);
    }
}
