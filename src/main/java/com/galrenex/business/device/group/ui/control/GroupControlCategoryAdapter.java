/*
 * List adapter that shows one product per row, with its name and icon. Each bind first resets the
 * logo to the bundled default device icon and only loads the remote icon when its URL is
 * non-empty, so a recycled row never keeps another product's picture.
 */
package com.galrenex.business.device.group.ui.control;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.basic.common.utils.ImageLoader;
import com.galrenex.business.device.group.R;
import com.galrenex.business.device.list.api.model.DeviceModel;

import java.util.List;

public class GroupControlCategoryAdapter extends BaseQuickAdapter<DeviceModel, BaseViewHolder> {

    public GroupControlCategoryAdapter(@Nullable List<DeviceModel> data) {
        super(R.layout.quec_device_group_item_control_categroy, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeviceModel model) {
        holder.setText(R.id.tv_name, model.getProductName());
        ((ImageView) holder.getView(R.id.img_logo)).setImageResource(com.galrenex.ui.config.R.mipmap.quec_device_icon);
        if (!TextUtils.isEmpty(model.getProductIcon())) {
            ImageLoader.loadImage(getContext(), (ImageView) holder.getView(R.id.img_logo), model.getProductIcon());
        }
    }
}
