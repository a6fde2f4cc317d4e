/*
 * Shows a centered confirmation dialog for deleting or resetting a list of devices, with title and
 * tip text chosen by what kind of devices the list holds. The constructor stores the devices and
 * reset flag, onViewCreated binds the layout and fills in the text, and update lets the same popup
 * be reused for another list. Confirm hands the current list to a DeleteConfirmListener without
 * dismissing; cancel dismisses.
 */
package com.galrenex.business.device.list.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.galrenex.basic.common.utils.LocaleUtils;
import com.galrenex.business.device.list.R;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.business.device.list.databinding.QuecDeviceListDeleteDevicePopBinding;

import java.util.List;

import devicelist.DeleteTypeChecker;
import razerdp.basepopup.BasePopupWindow;

public class DeleteDevicePopup extends BasePopupWindow {

    private QuecDeviceListDeleteDevicePopBinding binding;
    private List<DeviceModel> devices;
    private DeleteConfirmListener listener;
    private boolean isReset;

    public DeleteDevicePopup(Context context, List<DeviceModel> devices, boolean isReset) {
        super(context);
        this.devices = devices;
        this.isReset = isReset;
        setContentView(R.layout.quec_device_list_delete_device_pop);
        setPopupGravity(Gravity.CENTER);
    }

    /**
     * Group lists are checked before shared ones, so a list matching both gets the group text;
     * other lists get reset or delete text according to isReset. Each title is formatted with the
     * list size, so three devices give a title built with 3. Every branch sets the tip visibility
     * again because a reused popup may have hidden it in the shared case.
     */
    private void updateTitle() {
        if (DeleteTypeChecker.isGroupDevices(devices)) {
            binding.title.setText(LocaleUtils.formatLocale(getContext().getString(R.string.quec_group_delete_title_batch), devices.size()));
            binding.tip.setText(R.string.quec_group_delete_tip_2);
            binding.tip.setVisibility(View.VISIBLE);
        } else
        if (DeleteTypeChecker.isSharedDevices(devices)) {
            binding.title.setText(LocaleUtils.formatLocale(getContext().getString(R.string.quec_share_delete_title_batch), devices.size()));
            binding.tip.setVisibility(View.GONE);
        } else {
            if (isReset) {
                binding.title.setText(LocaleUtils.formatLocale(getContext().getString(R.string.quec_device_reset_title), devices.size()));
                binding.tip.setText(R.string.quec_device_reset_tip);
            } else {
                binding.title.setText(LocaleUtils.formatLocale(getContext().getString(R.string.quec_device_delete_title_batch), devices.size()));
                binding.tip.setText(R.string.quec_device_delete_tip_2);
            }
            binding.tip.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        updateTitle();
        binding.confirm.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm(devices);
        });
        binding.cancel.setOnClickListener(v -> dismiss());
    }

    /**
     * Writes through binding, so call this only after the content view has been created.
     */
    public void update(List<DeviceModel> devices, boolean isReset) {
        this.devices = devices;
        this.isReset = isReset;
        updateTitle();
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        binding = QuecDeviceListDeleteDevicePopBinding.bind(contentView);
        initListeners();
    }

    public void setListener(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    public interface DeleteConfirmListener {
        void onConfirm(List<DeviceModel> devices);
    }

}
