/*
 * Reads radio state from Android system services. Each check answers false, without throwing, when
 * the context is null or when the service or adapter is unavailable.
 */
package support;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Which radios of the phone are on: Bluetooth, Wi-Fi and mobile data.
 */
public final class RadioStateUtils {
    private RadioStateUtils() {
    }

    public static boolean isBleEnabled(Context context) {
        if (context == null) return false;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A phone without Bluetooth hardware has no adapter, and that reads as disabled.
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isWifiEnabled(Context context) {
        if (context == null) return false;
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // This tells whether the Wi-Fi radio is switched on, not whether a network is joined;
        // NetworkStateUtils.isWifiConnected answers the second question.
        return wifi != null && wifi.isWifiEnabled();
    }

    /** A mobile data connection is up. */
    public static boolean isMobileEnabled(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network counts. When Wi-Fi is the active network, this gives false even
        // if mobile data is also up.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
