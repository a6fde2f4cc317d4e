/*
 * Binds each StructModelBasic row to its spec name, its current attribute name and a checkbox that
 * is shown only while check mode is on. Check changes are forwarded through CheckedChangeListener
 * with the row's current position. Toggling check mode rebinds every row, so checkbox visibility
 * and state follow the selection flags.
 */
package com.galrenex.business.device.group.ui.control;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.business.device.group.R;
import com.galrenex.business.device.group.model.StructModelBasic;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;

public class BatchControlStructAdapter extends BaseQuickAdapter<StructModelBasic, BaseViewHolder> {
    /**
     * Off by default, so rows start without checkboxes until enableCheckMode is called.
     */
    private boolean checkMode = false;

    public BatchControlStructAdapter() {
        this(R.layout.quec_device_group_item_batch_control_struct);
    }

    public void enableCheckMode() {
        checkMode = true;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StructModelBasic item) {
        helper.setText(R.id.tv_name, item.getModelBasic().getName());
        helper.setText(R.id.tv_attr_name, item.getAttributeName());
        CheckBox checkBox = helper.getView(R.id.checkbox);
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(getContext())) {
            checkBox.setBackgroundResource(R.drawable.quec_device_group_checkbox_dark);
        } else {
            checkBox.setBackgroundResource(R.drawable.quec_device_group_checkbox);
        }
        // The old listener is removed before setChecked; otherwise restoring the state of a
        // recycled checkbox would report a change for the row it was previously bound to.
        checkBox.setOnCheckedChangeListener(null);
        if (checkMode) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(item.isSelected());
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (checkedChangeListener != null) {
                    // The position is looked up when the box is toggled rather than taken at bind
                    // time, so it stays correct if rows have moved. Nothing is reported when no
                    // listener is set.
                    checkedChangeListener.onItemChecked(getItemPosition(item), isChecked);
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    public void disableCheckMode() {
        checkMode = false;
        notifyDataSetChanged();
    }

    public BatchControlStructAdapter(int layoutResId) {
        super(layoutResId);
    }

    private BatchControlStructAdapter.CheckedChangeListener checkedChangeListener;

    public void setCheckedChangeListener(BatchControlStructAdapter.CheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public interface CheckedChangeListener {
        void onItemChecked(int position, boolean checked);
    }

}
