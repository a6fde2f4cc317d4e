/*
 * Declares a single switchWifi operation that takes a product key, a device id, the selected SSID
 * and BSSID, and a dialog flag.
 */
package wifi;

import android.content.Context;

public interface WifiSwitchApi {
    void switchWifi(Context context, String productKey,String deviceId,String selectWifiSsid, String selectWifiBssid, boolean isShowCancelDiaog);
}
