/*
 * Grid adapter that draws each device as a tile: an icon, a name, an optional room label, a
 * coloured status text and an optional selection checkbox. Three flags set at construction decide
 * whether the room label and checkbox appear and whether status is worked out with gateway rules.
 * The no-argument and layout constructors leave all three off. Selection and enabled state are
 * read from the model on every bind, so callers change the model and then rebind the item.
 */
package com.galrenex.business.device.group.ui.control;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.basic.common.utils.ColorUtils;
import com.galrenex.basic.common.utils.ImageLoader;
import com.galrenex.business.device.group.R;
import com.galrenex.business.device.list.view.QuecTextIndicatorView;
import com.galrenex.business.device.list.api.DeviceListFacade;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.business.family.api.model.FamilyDeviceModel;

import app.device.state.DeviceStatus;

public class GroupDeviceListAdapter extends BaseQuickAdapter<DeviceModel, BaseViewHolder> {
    private boolean showCheckBox = false;
    private boolean showRoomName = false;
    /**
     * Only passed on to the facade's status lookup; this adapter does not read it otherwise.
     */
    private boolean useGatewayStatus = false;

    public GroupDeviceListAdapter() {
        this(R.layout.quec_device_group_grid_item);
    }

    public GroupDeviceListAdapter(boolean showCheckBox, boolean showRoomName, boolean useGatewayStatus) {
        this(R.layout.quec_device_group_grid_item);
        this.showCheckBox = showCheckBox;
        this.showRoomName = showRoomName;
        this.useGatewayStatus = useGatewayStatus;
    }

    /**
     * Used alone, it keeps all flags false, so the checkbox and room label are hidden and only
     * icon, name and status show.
     */
    public GroupDeviceListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeviceModel model) {
        // Icon order: the device's own logo, then the product icon, then the bundled default. For
        // example, a device with no logo but a product icon gets the product icon.
        if (!TextUtils.isEmpty(model.getLogoImage())) {
            ImageLoader.loadImage(getContext(), (ImageView) holder.getView(R.id.img_device_icon), model.getLogoImage());
        } else if (!TextUtils.isEmpty(model.getProductIcon())) {
            ImageLoader.loadImage(getContext(), (ImageView) holder.getView(R.id.img_device_icon), model.getProductIcon());
        } else {
            ((ImageView) holder.getView(R.id.img_device_icon)).setImageResource(com.galrenex.ui.config.R.mipmap.quec_device_icon);
        }
        holder.setText(R.id.tv_device_name, model.getDeviceName());
        // The room name and its separator are hidden together when room labels are off; the block
        // below can still hide just the room name if the resolved label is empty.
        holder.setGone(R.id.tv_room_name, !showRoomName);
        holder.setGone(R.id.tv_symbol_isolation, !showRoomName);
        if (showRoomName) {
            // Room labels need the model to be a FamilyDeviceModel; the cast throws for any other
            // DeviceModel, so showRoomName is only for lists of family devices.
            String roomLabel = getRoomLabel((FamilyDeviceModel) model);
            if (TextUtils.isEmpty(roomLabel)) {
                holder.setGone(R.id.tv_room_name, true);
            } else {
                holder.setGone(R.id.tv_room_name, false);
                holder.setText(R.id.tv_room_name, roomLabel);
            }
        }
        bindStatus(model, holder);
        // The checkbox only shows the model's state; no change listener is attached here, so
        // selection has to be written to the model and the item rebound.
        CheckBox checkBox = holder.getView(R.id.checkbox);
        if (showCheckBox) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(model.isSelected());
            checkBox.setEnabled(model.isEnabled());
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the first match: a non-empty room name, else the shared-device label when a share code
     * exists, else the multi-bind label when bind mode is 1, else the not-in-room label. For
     * example, a device with no room, a share code and bind mode 1 shows the shared label.
     */
    private String getRoomLabel(FamilyDeviceModel familyDeviceModel) {
        if (!TextUtils.isEmpty(familyDeviceModel.getRoomName())) {
            return familyDeviceModel.getRoomName();
        }
        if (!TextUtils.isEmpty(familyDeviceModel.getShareCode())) {
            return getContext().getString(R.string.quec_device_shared_device);
        }
        if (familyDeviceModel.getBindMode() == 1) {
            return getContext().getString(R.string.quec_device_multi_bind_device);
        }
        return getContext().getString(R.string.quec_device_not_joined_room);
    }

    /**
     * Maps the facade's status to a colour and a text. A BLE-only device that is connected counts
     * as online, and one that is not connected counts as offline. Any status not listed leaves the
     * text and colour as they were.
     */
    private void bindStatus(DeviceModel model, BaseViewHolder holder) {
        QuecTextIndicatorView tvDeviceStatus = holder.getView(R.id.tv_device_status);
        DeviceStatus deviceState = DeviceListFacade.getInstance().getDeviceState(model, useGatewayStatus);
        switch (deviceState) {
            case ONLY_BLE_CONNECT:
            case ONLINE:
                tvDeviceStatus.setTextColor(ColorUtils.getColor(R.color.quec_list_online_status_color));
                tvDeviceStatus.setText(getContext().getString(R.string.quec_home_device_status_online));
                break;
            case ONLY_BLE_NOT_CONNECT:
            case OFFLINE:
                tvDeviceStatus.setTextColor(ColorUtils.getColor(R.color.quec_device_list_offline));
                tvDeviceStatus.setText(getContext().getString(R.string.quec_device_offline));
                break;
            case LOW_POWER:
                tvDeviceStatus.setTextColor(ColorUtils.getColor(R.color.quec_list_lowpower_color));
                tvDeviceStatus.setText(getContext().getString(R.string.quec_home_device_low_power));
                break;
            case INVALID:
                tvDeviceStatus.setTextColor(ColorUtils.getColor(com.galrenex.ui.config.R$color.M0));
                tvDeviceStatus.setText(getContext().getString(R.string.quec_device_invalid));
                break;
            case UPGRADING:
                tvDeviceStatus.setTextColor(ColorUtils.getColor(R.color.quec_device_list_update));
                tvDeviceStatus.setText(getContext().getString(R.string.quec_ota_upgrading));
                break;
        }
        // Set on every bind, so the animation turns off again when a recycled tile shows a device
        // that is not upgrading.
        tvDeviceStatus.setShowUpdateAnimation(deviceState == DeviceStatus.UPGRADING);
    }
}
