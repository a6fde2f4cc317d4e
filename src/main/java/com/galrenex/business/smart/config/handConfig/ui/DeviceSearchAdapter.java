/*
 * RecyclerView adapter that shows one row per PairingDeviceInfo found during search, with its
 * product logo, and forwards debounced row taps to a single listener. convert binds each row and
 * captures its position for the click handler. setOnItemClickListener supplies the listener that
 * receives the item and that position.
 */
package com.galrenex.business.smart.config.handConfig.ui;

import app.pairing.PairingDeviceInfo;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.basic.common.utils.ImageLoader;
import com.galrenex.business.smart.config.R;
import click.DebouncedClickListener;

public class DeviceSearchAdapter extends BaseQuickAdapter<PairingDeviceInfo, BaseViewHolder> {

    public OnItemClickListener2 itemClickListener;

    public DeviceSearchAdapter() {
        this(R.layout.quec_smart_config_item_search);
    }

    public DeviceSearchAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PairingDeviceInfo item) {
        // The position is looked up once per bind and kept in the click closure, so a tap reports
        // the index the row had when it was last bound.
        int position = getItemPosition(item);
        // A null or empty logo URL uses the default device icon directly; otherwise the same icon
        // serves as the placeholder while the image loads.
        if (TextUtils.isEmpty(item.getProductLogo())) {
            helper.setImageResource(R.id.ivDeviceIcon, com.galrenex.ui.config.R.mipmap.quec_device_icon);
        } else {
            ImageLoader.loadImageWithPlaceholder(getContext(), helper.getView(R.id.ivDeviceIcon), item.getProductLogo(), com.galrenex.ui.config.R.mipmap.quec_device_icon);
        }
        // Every bind sets a new listener over the old one, so a recycled view calls back with its
        // current item.
        helper.getView(R.id.rootView).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // With no listener set, taps are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(PairingDeviceInfo item, int position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the row index rather than the device.
        return position;
    }
}
