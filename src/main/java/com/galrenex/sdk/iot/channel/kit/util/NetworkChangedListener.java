/*
 * Turns system broadcasts into small state codes for listeners. The single shared instance
 * registers one receiver for Wi-Fi, Bluetooth and connectivity changes, and each broadcast is
 * mapped to a code and passed to every listener in turn. Wi-Fi and Bluetooth codes follow only the
 * adapter's final on and off states. Mobile data is tracked in mobileUp so that only its changes
 * are reported.
 */
package com.galrenex.sdk.iot.channel.kit.util;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports radio changes of the phone: 1 Wi-Fi on, 2 Wi-Fi off, 3 Bluetooth on, 4 Bluetooth off,
 * 5 mobile data up, 6 mobile data down.
 */
public class NetworkChangedListener {
    public interface OnNetworkChanged {
        void onChanged(int state);
    }

    private static final NetworkChangedListener INSTANCE = new NetworkChangedListener();

    /**
     * Copy-on-write, so a listener may add or remove listeners from inside onChanged without
     * disturbing the loop in notifyState.
     */
    private final List<OnNetworkChanged> listeners = new CopyOnWriteArrayList<>();
    private boolean registered;
    /**
     * Null until the first connectivity broadcast, so that broadcast always reports 5 or 6; after
     * that only a change of value is reported.
     */
    private Boolean mobileUp;

    public static NetworkChangedListener getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(Context context, OnNetworkChanged listener) {
        listeners.add(listener);
        // The listener is kept even without a context. The receiver is registered once, on the
        // application context, by the first call that has a non-null context; contexts given later
        // are ignored.
        if (registered || context == null) return;
        registered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    public void removeListener(OnNetworkChanged listener) {
        listeners.remove(listener);
    }

    private void notifyState(int state) {
        for (OnNetworkChanged listener : listeners) {
            listener.onChanged(state);
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (state == WifiManager.WIFI_STATE_ENABLED) notifyState(1);
                else if (state == WifiManager.WIFI_STATE_DISABLED) notifyState(2);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) notifyState(3);
                else if (state == BluetoothAdapter.STATE_OFF) notifyState(4);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                // True only when the active network is a connected mobile one, so Wi-Fi taking
                // over as the active network reports 6.
                boolean up = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
                if (mobileUp == null || mobileUp != up) {
                    mobileUp = up;
                    notifyState(up ? 5 : 6);
                }
            }
        }
    };
}
