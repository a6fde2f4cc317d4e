/*
 * On a connectivity broadcast, waits one second and then checks the active network. If a network
 * is available, it reconnects the WebSocket manager and releases the MQTT channel manager.
 */
package com.galrenex.app.device.receiver;

import app.iot.MqttChannelManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.galrenex.app.device.utils.AppContextHolder;
import com.galrenex.app.websocket.websocket.WsManager;

public class NetStatusReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; getAction must be non-null, or equalsIgnoreCase throws.
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // 延迟
            SystemClock.sleep(1000);
            // Uses the application context held by AppContextHolder, not the context passed in.
            ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isAvailable()) {
                WsManager.getInstance().reconnect();
                MqttChannelManager.getInstance().release();
            }
        }

    }

}
