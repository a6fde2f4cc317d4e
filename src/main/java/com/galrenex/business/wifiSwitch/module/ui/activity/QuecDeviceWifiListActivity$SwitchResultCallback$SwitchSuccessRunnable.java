package com.galrenex.business.wifiSwitch.module.ui.activity;

import wifiutil.WifiListUtils;

import android.view.View;

import notifier.ErrorNotifier;
import app.log.Logger;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.business.wifiSwitch.module.R;
import com.galrenex.sdk.iot.channel.kit.chanel.bean.WifiConfig;

import java.util.Iterator;
import java.util.List;

/**
 * Runs on the main thread after a successful switch. The target becomes current, and the previous
 * current network moves into the list.
 */
class QuecDeviceWifiListActivity$SwitchResultCallback$SwitchSuccessRunnable implements Runnable {
    final QuecDeviceWifiListActivity$SwitchResultCallback callback;

    QuecDeviceWifiListActivity$SwitchResultCallback$SwitchSuccessRunnable(QuecDeviceWifiListActivity$SwitchResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.log("----wifi更换成功---");
        callback.activity.setEmptyVisible(false);
        ErrorNotifier.show(QuecBaseApp.getInstance().getString(R.string.quec_wifi_switch_toast_success));
        // oldSsid is updated first, because the currentWifi rebuilt below takes its ssid from it.
        callback.activity.oldSsid = callback.ssid;
        callback.activity.binding.currentSsidText.setText(callback.ssid);
        WifiListUtils.setSignalIcon(callback.rssi, callback.activity.binding.currentSignalIcon);
        callback.activity.binding.switchingView.setVisibility(View.GONE);
        callback.activity.binding.connectedView.setVisibility(View.VISIBLE);
        //更新视图
        List<WifiConfig> data = callback.activity.adapter.getData();
        //先移除
        if (data != null && !data.isEmpty()) {
            // Every entry with the target ssid is removed, not just the first.
            Iterator<WifiConfig> iterator = data.iterator();
            while (iterator.hasNext()) {
                WifiConfig next = iterator.next();
                if (next != null && next.getSsid().equals(callback.ssid)) {
                    iterator.remove();
                    Logger.log("移除要切换wifi>>>>ssid="+callback.ssid);
                }
            }
        }

        // The previous current network goes to the head of the list only when it is not already
        // there.
        if(!data.contains(callback.activity.currentWifi)){
            //再添加
            data.add(0, callback.activity.currentWifi);
        }
        callback.activity.adapter.setList(data);
        // Rebuilt after the list update, so the entry just inserted still holds the previous
        // network.
        callback.activity.currentWifi = new WifiConfig();
        callback.activity.currentWifi.setSsid(callback.activity.oldSsid);
        callback.activity.currentWifi.setRssi(callback.rssi);
    }
}
