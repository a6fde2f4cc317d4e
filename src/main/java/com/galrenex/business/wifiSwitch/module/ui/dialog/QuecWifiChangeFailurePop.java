/*
 * Turns the shared Wi-Fi switch pop into a plain message. setUp runs from the base onViewCreated,
 * sets the failure title and hides both inputs and both options, so only cancel and confirm
 * remain.
 */
package com.galrenex.business.wifiSwitch.module.ui.dialog;

import android.content.Context;

import com.galrenex.business.wifiSwitch.module.R;

import app.dialog.DialogListener;

/** Tells that switching the device's Wi-Fi failed (failure); confirm closes it. */
public class QuecWifiChangeFailurePop extends QuecWifiBasePop<QuecWifiChangeFailurePop> {

    public QuecWifiChangeFailurePop(Context context, DialogListener<QuecWifiChangeFailurePop> listener) {
        super(context, listener);
    }

    @Override
    void setUp() {
        title.setText(R.string.quec_wifi_switch_failure);
        gone(ssidInput, pwdInput, optionDevice, optionSystem);
    }
}
