/*
 * Shows a centered dialog offering two ways to add a device, manual entry or scanning, plus a
 * cancel button that only dismisses. The layout is set in the constructor, and the binding and
 * click handlers are attached once the content view is created. The two add buttons forward to an
 * AddDevicePopupListener, which may be set at any time because the field is read at click time.
 */
package com.galrenex.business.device.list.pop;

import listener.ClickListener;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.galrenex.business.device.list.R;
import com.galrenex.business.device.list.databinding.QuecDeviceListAddDevicePopBinding;

import razerdp.basepopup.BasePopupWindow;

public class AddDevicePopup extends BasePopupWindow {

    private QuecDeviceListAddDevicePopBinding binding;

    private AddDevicePopupListener listener;

    public AddDevicePopup(Context context) {
        super(context);
        setContentView(R.layout.quec_device_list_add_device_pop);
        setPopupGravity(Gravity.CENTER);
    }

    private void initListeners() {
        binding.cancel.setOnClickListener(v -> dismiss());
        binding.manualAdd.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The listener is read on each click, so while it is null this button does nothing
                // and the popup stays open.
                if (listener != null) listener.onManualClick();
            }
        });
        binding.scanAdd.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) listener.onScanClick();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        binding = QuecDeviceListAddDevicePopBinding.bind(contentView);
        initListeners();
    }

    public void setListener(AddDevicePopupListener listener) {
        this.listener = listener;
    }

    public interface AddDevicePopupListener {
        void onManualClick();
        void onScanClick();
    }

}
