/*
 * Binds a list of DeviceGroupData to rows of one item layout, setting each row's tv_name text to
 * the group's name.
 */
package com.galrenex.business.device.group.ui.group;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.business.device.group.R;
import com.galrenex.business.device.group.model.DeviceGroupData;

/** One row per device group: its name. */
public class DeviceGroupAdapter extends BaseQuickAdapter<DeviceGroupData, BaseViewHolder> {

    public DeviceGroupAdapter() {
        // Every row uses this one layout, so the adapter has a single view type.
        super(R.layout.quec_device_group_item_group);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeviceGroupData item) {
        holder.setText(R.id.tv_name, item.getName());
    }
}
