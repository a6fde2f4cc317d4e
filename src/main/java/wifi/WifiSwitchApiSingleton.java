/*
 * Lazily creates one shared instance that looks up a WifiSwitchApi from RnServiceRegistry under a
 * fixed key, with the QuecBaseApp instance as context, and forwards switchWifi calls to it. The
 * lookup runs once, in the constructor, and its result is kept in a final field, so the instance
 * never repeats it.
 */
package wifi;

import android.content.Context;

import com.galrenex.basic.common.base.QuecBaseApp;

import registry.RnServiceRegistry;

public class WifiSwitchApiSingleton implements WifiSwitchApi {

    private static volatile WifiSwitchApiSingleton instance;
    private final WifiSwitchApi service;

    public WifiSwitchApiSingleton() {
        service = RnServiceRegistry.getInstance().getService(
                QuecBaseApp.getInstance(), "QUEC_WIFI_SWITCHWIFI_SWITCH_UI_SERVICE"
        );
    }

    public static WifiSwitchApiSingleton getInstance() {
        // Double-checked locking on the volatile field makes the first caller build the instance
        // and lets later threads see it fully constructed.
        if (instance == null) {
            synchronized (WifiSwitchApiSingleton.class) {
                if (instance == null) {
                    instance = new WifiSwitchApiSingleton();
                }
            }
        }
        return instance;
    }

    @Override
    public void switchWifi(Context context, String productKey, String deviceId, String selectWifiSsid, String selectWifiBssid, boolean isShowCancelDiaog) {
        // If the registry lookup returned null, calls are dropped without any error.
        if (service != null) {
            service.switchWifi(context, productKey, deviceId, selectWifiSsid, selectWifiBssid, isShowCancelDiaog);
        }
    }
}
