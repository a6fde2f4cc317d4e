/*
 * Checks the system ConnectivityManager's active network. A null context, a missing service or no
 * active network all give false.
 */
package support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the phone.
 */
public final class NetworkStateUtils {
    private NetworkStateUtils() {
    }

    /** Connected to a Wi-Fi network. */
    public static boolean isWifiConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is active but not yet connected, or one of another type such as mobile,
        // also gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
