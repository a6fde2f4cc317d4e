package com.galrenex.business.wifiSwitch.module.ui.activity;

import wifiutil.WifiListUtils;

import android.text.TextUtils;
import android.view.View;

import app.log.Logger;

import com.galrenex.sdk.iot.channel.kit.IotChannelManager;
import com.galrenex.sdk.iot.channel.kit.chanel.bean.WifiConfig;

/**
 * Runs on the main thread after a failed switch. It shows the previous network again, returns the
 * target to the list and picks a pop from the channel state.
 */
class QuecDeviceWifiListActivity$SwitchResultCallback$SwitchFailureRunnable implements Runnable {
    final QuecDeviceWifiListActivity$SwitchResultCallback callback;

    QuecDeviceWifiListActivity$SwitchResultCallback$SwitchFailureRunnable(QuecDeviceWifiListActivity$SwitchResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.setEmptyVisible(false);
        callback.activity.binding.switchingView.setVisibility(View.GONE);
        callback.activity.binding.connectedView.setVisibility(View.VISIBLE);
        callback.activity.binding.currentSsidText.setText(callback.activity.currentWifi.getSsid());
        WifiListUtils.setSignalIcon(callback.activity.currentWifi.getRssi(), callback.activity.binding.currentSignalIcon);
        // Only a non-empty target that differs from the current ssid goes back, so the current
        // network is not listed twice.
        if(!TextUtils.isEmpty(callback.ssid) && !callback.ssid.equals(callback.activity.oldSsid)){
            //将切换失败的WiFi放回列表首位
            WifiConfig wifiConfig = new WifiConfig();
            wifiConfig.setSsid(callback.ssid);
            wifiConfig.setRssi(callback.rssi);
            callback.activity.adapter.getData().add(0, wifiConfig);
            callback.activity.adapter.notifyDataSetChanged();
        }
        Logger.log("当前通道在线状态---》"+ IotChannelManager.getInstance().getChannelState(callback.channelKey));
        // A non-zero channel state shows the failure pop. State 0 shows the timeout pop, which
        // leads on to device search.
        if(IotChannelManager.getInstance().getChannelState(callback.channelKey)!= 0){
            callback.activity.showWifiChangeFailurePop();

        }else {
            callback.activity.showWifiChangeTimeoutPop();
        }

    }
}
