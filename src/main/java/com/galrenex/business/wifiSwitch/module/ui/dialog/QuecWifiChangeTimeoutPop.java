/*
 * Uses the same layout as the failure pop, but for a timeout. setUp runs from the base
 * onViewCreated, sets the timeout title and hides both inputs and both options; confirm still
 * notifies the listener's onDismiss.
 */
package com.galrenex.business.wifiSwitch.module.ui.dialog;

import android.content.Context;

import com.galrenex.business.wifiSwitch.module.R;

import app.dialog.DialogListener;

/** Tells that switching the device's Wi-Fi failed (timeout); confirm closes it. */
public class QuecWifiChangeTimeoutPop extends QuecWifiBasePop<QuecWifiChangeTimeoutPop> {

    public QuecWifiChangeTimeoutPop(Context context, DialogListener<QuecWifiChangeTimeoutPop> listener) {
        super(context, listener);
    }

    @Override
    void setUp() {
        title.setText(R.string.quec_wifi_switch_timeout);
        gone(ssidInput, pwdInput, optionDevice, optionSystem);
    }
}
