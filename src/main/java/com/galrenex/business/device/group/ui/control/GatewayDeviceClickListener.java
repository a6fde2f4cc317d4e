/*
 * Click handler tied to one device: each click asks the gateway device screen, fixed at
 * construction, to open that device.
 */
package com.galrenex.business.device.group.ui.control;

import listener.ClickListener;

import android.view.View;

import com.galrenex.business.device.list.api.model.DeviceModel;

class GatewayDeviceClickListener extends ClickListener {
    final GatewayDeviceActivity activity;
    final DeviceModel model;

    GatewayDeviceClickListener(GatewayDeviceActivity activity, DeviceModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onViewClick(View v) {
        activity.openDevice(model);
    }
}
