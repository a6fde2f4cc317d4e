package com.galrenex.business.device.list.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.galrenex.business.device.list.api.DeviceListFacade;

import listener.ClickListener;

/**
 * The "devices to verify" hint above the list: opens the device manager, where each Bluetooth
 * device's card leads to its panel and verification.
 */
class VerifyHintClickListener extends ClickListener {
    private final Fragment fragment;

    VerifyHintClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View v) {
        DeviceListFacade.getInstance().openDefaultDeviceManager(fragment.requireContext());
    }
}
