package config;

import android.content.Context;

import com.galrenex.sdk.iot.channel.kit.IotChannelManager;

/**
 * What the React Native host starts for panels: the device channel kit, through which panels
 * read and control their devices.
 */
public class PanelChannelKitStarter {
    private static final PanelChannelKitStarter INSTANCE = new PanelChannelKitStarter();

    public static PanelChannelKitStarter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        IotChannelManager.getInstance().init();
    }
}
