/*
 * Binds each WifiConfig to one row of the quec_device_wifi_list_item layout through
 * BaseQuickAdapter's convert callback, so the caller only has to set the data list.
 */
package com.galrenex.business.wifiSwitch.module.ui;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.business.wifiSwitch.module.R;
import com.galrenex.sdk.iot.channel.kit.chanel.bean.WifiConfig;

import wifiutil.WifiListUtils;

/** The device's networks: name and signal; the "other network" entry reads as such. */
public class QuecDeviceWifiListAdapter extends BaseQuickAdapter<WifiConfig, BaseViewHolder> {

    public QuecDeviceWifiListAdapter() {
        super(R.layout.quec_device_wifi_list_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, WifiConfig item) {
        // isInput marks the hand-typed entry, which shows the string resource in place of an SSID;
        // every other row shows getSsid as it is.
        holder.setText(R.id.tvSsid, item.isInput() ? getContext().getString(R.string.quec_wifi_switch_other) : item.getSsid());
        // setGone takes the flag both ways, so a recycled row that once held the hand-typed entry
        // gets its signal icon back.
        holder.setGone(R.id.ivSignal, item.isInput());
        WifiListUtils.setSignalIcon(item.getRssi(), holder.getView(R.id.ivSignal));
    }
}
