package wifiutil;

import android.net.wifi.WifiManager;
import android.widget.ImageView;

import com.galrenex.sdk.iot.channel.kit.chanel.bean.WifiConfig;

/** Wi-Fi list helpers of the device Wi-Fi switch: the signal icon and the "other network" entry. */
public final class WifiListUtils {
    private WifiListUtils() {
    }

    /** Shows the signal strength (dBm) as the icon's level, 0 (weak) to 4 (strong). */
    public static void setSignalIcon(long rssi, ImageView icon) {
        icon.setImageLevel(WifiManager.calculateSignalLevel((int) rssi, 5));
    }

    /** The entry for a network the device does not list (a hidden one): name and password are typed in. */
    public static WifiConfig createInitialItem() {
        WifiConfig other = new WifiConfig();
        other.setSsid("");
        other.setInput(true);
        return other;
    }
}
