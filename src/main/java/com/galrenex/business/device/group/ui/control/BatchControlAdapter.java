/*
 * Fills each row of the layout quec_device_group_item_batch_control with one ModelBasic, showing
 * its name in tv_attr_name. The list of items is set by whoever uses the adapter.
 */
package com.galrenex.business.device.group.ui.control;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.business.device.group.R;

/** The data points that batch control can set, by name. */
public class BatchControlAdapter extends BaseQuickAdapter<ModelBasic, BaseViewHolder> {
    public BatchControlAdapter() {
        super(R.layout.quec_device_group_item_batch_control);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ModelBasic item) {
        helper.setText(R.id.tv_attr_name, item.getName());
    }
}
