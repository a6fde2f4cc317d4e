/*
 * Lets the user edit a device name in a text field capped at 64 characters, with confirm and
 * cancel buttons. The stored name is put into the field when the content view is created, and a
 * text watcher trims input that grows past the cap while it is typed or pasted.
 */
package com.galrenex.business.device.list.pop;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;

import com.galrenex.business.device.list.databinding.QuecDeviceListEditDeviceNamePopBinding;

import razerdp.basepopup.BasePopupWindow;

public class EditDeviceNamePopup extends BasePopupWindow {

    private QuecDeviceListEditDeviceNamePopBinding binding;
    private String name;

    private void initView() {
        binding.nameInput.setText(name);
        binding.confirm.setOnClickListener(view -> {
        });
        binding.nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Limit the name to 64 characters
                String editable = binding.nameInput.getText().toString();
                // Pasting 70 characters cuts the text to its first 64 and moves the cursor to the
                // end. setText runs this watcher again, but that pass sees 64 characters and
                // stops, so it does not loop. The length counts UTF-16 chars.
                if (editable.length() > 64) {
                    editable = editable.substring(0, 64);
                    binding.nameInput.setText(editable);
                    binding.nameInput.setSelection(editable.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.cancel.setOnClickListener(view -> dismiss());
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        binding = QuecDeviceListEditDeviceNamePopBinding.bind(contentView);
        initView();
    }

    protected EditDeviceNamePopup() {
        super((android.content.Context) null, 0, 0);
    }
}
