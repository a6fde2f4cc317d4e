/*
 * Fills each device row of the Matter list. convert first resets the recycled row by hiding every
 * optional part. It then sorts the bind state into working, failed or added and shows the progress
 * ring, retry icon, status icon and message to match. Taps on the status and retry icons go to the
 * OnItemClickListener with the item and the position found at bind time, but only while
 * setItemClickable has clicks on.
 */
package com.galrenex.business.smart.config.device.adapter;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.basic.common.utils.ImageLoader;
import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.customView.MyCircleProgress;
import com.galrenex.sdk.smart.config.api.bean.DeviceBean;

import listener.ClickListener;

/**
 * Rows of the Matter search screen, one per device from the scanned code. The row follows the
 * device's bind state: 0 waits to be added, 101 to 107 are in progress (the progress is the
 * binding timer's seconds, of at most 120), 111 is added, 108 to 110 failed and may be retried.
 */
public class MatterDeviceAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {

    /**
     * While null, taps on the status and retry icons do nothing.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Read when a tap happens, not at bind time, so turning it off takes effect without rebinding
     * any row.
     */
    private boolean itemClickable = true;

    public MatterDeviceAdapter() {
        super(R.layout.quec_smart_config_view_item_device);
    }

    @Override
    public long getItemId(int position) {
        // Each id is its position, so an id follows the slot, not the device.
        return position;
    }

    public void setOnAddItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** While a device is being added, the add and retry buttons do nothing. */
    public void setItemClickable(boolean itemClickable) {
        this.itemClickable = itemClickable;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, DeviceBean item) {
        // The listeners below capture this value, so it stays correct only until the list changes
        // and the row is bound again.
        int position = getItemPosition(item);
        if (TextUtils.isEmpty(item.getDeviceImage())) {
            viewHolder.setImageResource(R.id.img_device_icon, com.galrenex.ui.config.R.mipmap.quec_device_icon);
        } else {
            ImageLoader.loadImageWithPlaceholder(getContext(), viewHolder.getView(R.id.img_device_icon), item.getDeviceImage(), com.galrenex.ui.config.R.mipmap.quec_device_icon);
        }
        viewHolder.setText(R.id.tv_device_name, item.getName());
        // Rows are recycled, so every optional view is hidden first and only the ones the state
        // needs are shown again.
        viewHolder.setGone(R.id.tv_added, true);
        viewHolder.setGone(R.id.tv_un_bind, true);
        viewHolder.setGone(R.id.tv_view_detail, true);
        viewHolder.setGone(R.id.ll_ble_message, true);
        viewHolder.setGone(R.id.ll_wifi_message, true);
        TextView messageView = viewHolder.getView(R.id.tv_message);
        // The message's original colours are stored on the view once. A failure turns the text
        // red, and a later success on the same recycled view must restore those first colours.
        if (messageView.getTag(R.id.tv_message) == null) {
            messageView.setTag(R.id.tv_message, messageView.getTextColors());
        }

        int state = item.getDeviceBindState();
        // Example: 105 is working, so only the ring shows. 109 with message "timeout" is failed,
        // showing the retry icon and the red text. 100 and 112 match no case and fall to the add
        // icon.
        boolean working = state > 100 && state < 108;
        boolean failed = state >= 108 && state <= 110;
        viewHolder.setGone(R.id.progress, !working);
        viewHolder.setGone(R.id.iv_retry, !failed);
        viewHolder.setGone(R.id.iv_status, working || failed);
        // The message shows for 111, or for a failure that has text; a failure with an empty
        // message shows only the retry icon.
        viewHolder.setGone(R.id.tv_message, !(state == 111 || failed && !TextUtils.isEmpty(item.getMessage())));
        if (working) {
            MyCircleProgress circleProgress = viewHolder.getView(R.id.progress);
            // The maximum equals the 120-second timer, so a progress of 60 puts the ring at its
            // midpoint.
            circleProgress.setMax(120);
            circleProgress.setProgress(item.getProgress());
        } else if (state == 111) {
            viewHolder.setImageResource(R.id.iv_status, R.mipmap.quec_smart_config_bind_success);
            viewHolder.setText(R.id.tv_message, R.string.quec_smart_config_add_success);
            messageView.setTextColor((ColorStateList) messageView.getTag(R.id.tv_message));
        } else if (failed) {
            viewHolder.setText(R.id.tv_message, item.getMessage());
            viewHolder.setTextColor(R.id.tv_message, getContext().getResources().getColor(R.color.quec_smart_config_fail_tip));
        } else {
            viewHolder.setImageResource(R.id.iv_status, R.drawable.quec_smart_config_add);
        }
        // A disabled view performs no click, so an added device's success icon never reaches
        // onAddItemClick.
        viewHolder.getView(R.id.iv_status).setEnabled(state != 111);

        // Listeners are replaced on every bind, so they always refer to this row's current item.
        viewHolder.getView(R.id.iv_status).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (itemClickable && itemClickListener != null) {
                    itemClickListener.onAddItemClick(item, position);
                }
            }
        });
        viewHolder.getView(R.id.iv_retry).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (itemClickable && itemClickListener != null) {
                    itemClickListener.onRetryItemClick(item, position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onAddItemClick(DeviceBean device, int position);

        void onRetryItemClick(DeviceBean device, int position);
    }
}
