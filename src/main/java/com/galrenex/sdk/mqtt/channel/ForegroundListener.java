/*
 * When the app returns to the foreground and a reconnect timer exists, restarts that timer on a
 * background thread, so its first check runs at once instead of waiting up to 5 s.
 */
package com.galrenex.sdk.mqtt.channel;

import appstate.AppStateListener;

import com.galrenex.basic.common.utils.ThreadUtils;

import app.log.Logger;

class ForegroundListener extends AppStateListener {
    final MqttChannelManager manager;

    ForegroundListener(MqttChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();
        Logger.i(MqttChannelManager.TAG, "onAppForeground");
        if (manager.reconnectTimer != null) {
            ThreadUtils.runInBackground(manager::restartReconnect);
        }

    }
}
