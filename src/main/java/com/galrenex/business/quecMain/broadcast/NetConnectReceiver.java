package com.galrenex.business.quecMain.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrenex.basic.common.utils.NetworkUtils;

import app.log.Logger;
import devicemodule.ServiceRegistry;
import websocket.bridge.WebSocketClient;

/**
 * Connectivity changes on the main screen: when the network is back, the cloud WebSocket is
 * connected again.
 */
public class NetConnectReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean available = NetworkUtils.isNetworkAvailable(context);
        Logger.i("NetConnectReceiver", "network available: " + available);
        if (available) {
            ServiceRegistry.get(WebSocketClient.class).connect();
        }
    }
}
