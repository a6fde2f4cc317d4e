/*
 * Carries the values ConnectLauncher copies into the Wi-Fi list intent, plus the context that
 * starts it. Every field stays null or false until its setter runs; WifiDeviceConnector fills in
 * the context only when none was set.
 */
package wificonnect;

import android.content.Context;

/** What the Wi-Fi switch needs to reach a device: the device's keys and the network it is on. */
public class WifiConnectConfig {
    /**
     * Used both to build the intent and to start the activity, so it must be set before launch.
     */
    private Context context;
    private String productKey;
    private String deviceKey;
    private String oldSsid;
    /**
     * Kept as text and sent under the extra key signal_strength.
     */
    private String signal_strength;
    private boolean supportOnlineWiFiScan;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getOldSsid() {
        return oldSsid;
    }

    public void setOldSsid(String oldSsid) {
        this.oldSsid = oldSsid;
    }

    public String getSignal_strength() {
        return signal_strength;
    }

    public void setSignal_strength(String signal_strength) {
        this.signal_strength = signal_strength;
    }

    public boolean isSupportOnlineWiFiScan() {
        return supportOnlineWiFiScan;
    }

    public void setSupportOnlineWiFiScan(boolean supportOnlineWiFiScan) {
        this.supportOnlineWiFiScan = supportOnlineWiFiScan;
    }
}
