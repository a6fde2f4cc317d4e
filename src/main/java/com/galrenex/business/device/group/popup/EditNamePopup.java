/*
 * Popup for renaming a group: it opens with the current name filled in and reports the edited text
 * to an optional confirm listener. Confirm does not close the popup, so the listener decides when
 * to dismiss it. Cancel only closes it.
 */
package com.galrenex.business.device.group.popup;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.galrenex.business.device.group.R;

import com.galrenex.business.device.group.databinding.QuecDeviceGroppEditGroupNamePopBinding;

import razerdp.basepopup.BasePopupWindow;

public class EditNamePopup extends BasePopupWindow {
    private QuecDeviceGroppEditGroupNamePopBinding binding;
    private OnConfirmListener confirmListener;
    private String groupName;

    public EditNamePopup(Context context, String name) {
        super(context);
        this.groupName = name;
        setContentView(R.layout.quec_device_gropp_edit_group_name_pop);
    }

    /**
     * Called once the view is bound, so the input shows the name passed to the constructor.
     */
    private void bindListeners() {
        binding.nameInput.setText(groupName);
        binding.confirmButton.setOnClickListener(v -> {
            // With no listener set, confirm does nothing.
            if (confirmListener != null) {
                confirmListener.onConfirm(binding.nameInput.getText().toString());
            }
        });
        binding.cancelButton.setOnClickListener(v -> dismiss());
    }

    /**
     * Writes straight into the input, so it must only be called after onViewCreated; before that,
     * binding is still null.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
        binding.nameInput.setText(groupName);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        binding = QuecDeviceGroppEditGroupNamePopBinding.bind(contentView);
        bindListeners();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(String groupName);
    }
}
