package com.galrenex.business.device.list.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.basic.common.entity.QuickOperationSettingsBean;
import com.galrenex.business.device.group.ui.control.GroupDeviceListAdapter;
import com.galrenex.business.device.list.R;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.business.family.api.model.RoomModel;

/**
 * The device list's cards: the device grid cell (icon, name, online state) with a checkbox while
 * selecting or picking, and the quick controls (switch, common functions) otherwise.
 */
public class DeviceListAdapter extends GroupDeviceListAdapter {
    private final boolean isPicker;
    private final boolean showQuick;
    private boolean selectMode;

    /**
     * isPicker: taps pick devices (checkboxes always show). showQuick: the quick controls show
     * (off on the search screen). The family flag and room do not change the cell.
     */
    public DeviceListAdapter(boolean isPicker, boolean isFamily, RoomModel room, boolean showStatus, boolean showQuick) {
        super(R.layout.quec_device_list_item);
        this.isPicker = isPicker;
        this.showQuick = showQuick;
        addChildClickViewIds(R.id.ib_quick_open, R.id.Ll_quick_container);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeviceModel model) {
        super.convert(holder, model);
        boolean choosing = selectMode || isPicker;
        View checkBox = holder.getView(R.id.checkbox);
        checkBox.setVisibility(choosing ? View.VISIBLE : View.GONE);
        ((android.widget.CheckBox) checkBox).setChecked(model.isSelected());
        QuickOperationSettingsBean quick = model.getQuickOperationSettings();
        boolean hasSwitch = quick != null && quick.getQuickSwitch() != null && !quick.getQuickSwitch().isEmpty();
        boolean hasFunctions = quick != null && quick.getCommonFunctions() != null && !quick.getCommonFunctions().isEmpty();
        holder.setGone(R.id.ib_quick_open, choosing || !showQuick || !hasSwitch);
        holder.setGone(R.id.Ll_quick_container, choosing || !showQuick || !hasFunctions);
        holder.itemView.setAlpha(model.isEnabled() ? 1f : 0.4f);
    }
}
