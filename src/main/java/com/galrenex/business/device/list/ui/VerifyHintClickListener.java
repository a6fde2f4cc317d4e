package com.galrenex.business.device.list.ui;

import android.view.View;

import smartconfig.route.SmartConfigRouter;

import listener.ClickListener;

/**
 * The "devices to verify" hint above the list: the list's Bluetooth devices go to the verify
 * dialog (SmartConfigRouter.startDeviceSelection), and the list reloads once it is done.
 */
class VerifyHintClickListener extends ClickListener {
    private final DeviceListFragment fragment;

    VerifyHintClickListener(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View v) {
        SmartConfigRouter.getInstance().startDeviceSelection(fragment.requireActivity(), fragment.verifyDevices(),
                result -> fragment.reloadDeviceList());
    }
}
