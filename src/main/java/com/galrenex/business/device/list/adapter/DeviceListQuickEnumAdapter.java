/*
 * Lists an enum quick function's options by name and shows the check mark only on the option whose
 * value equals selectedValue, which starts at 0.
 */
package com.galrenex.business.device.list.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.app.device.bean.EnumSpecs;
import com.galrenex.business.device.list.R;

import java.util.List;

/** The values of an enum quick function, the selected one checked. */
public class DeviceListQuickEnumAdapter extends BaseQuickAdapter<EnumSpecs, BaseViewHolder> {
    private int selectedValue;

    public DeviceListQuickEnumAdapter(Context context, List<EnumSpecs> data) {
        super(R.layout.quec_device_list_quick_enum_item, data);
    }

    public int getSelectedValue() {
        return selectedValue;
    }

    /**
     * Rebinds every row, so the old check mark is hidden and the new one shown.
     */
    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, EnumSpecs spec) {
        holder.setText(R.id.tv_enum_name, spec.getName());
        // A selectedValue that matches no option leaves every row unchecked, as does the default 0
        // when no option has value 0.
        holder.setGone(R.id.iv_enum_checked, spec.getValue() != selectedValue);
    }
}
