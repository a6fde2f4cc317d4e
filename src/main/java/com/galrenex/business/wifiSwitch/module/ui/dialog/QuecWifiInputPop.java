/*
 * Shows the chosen SSID as the title, with only the password field and the buttons visible.
 */
package com.galrenex.business.wifiSwitch.module.ui.dialog;

import android.content.Context;

import app.dialog.DialogListener;

/** Asks for the password of the chosen network. */
public class QuecWifiInputPop extends QuecWifiBasePop<QuecWifiInputPop> {
    private final String ssid;

    public QuecWifiInputPop(Context context, String ssid, DialogListener<QuecWifiInputPop> listener) {
        super(context, listener);
        this.ssid = ssid;
        // title must already be bound here, so this relies on the base constructor's
        // setContentView having run onViewCreated; setUp leaves the title alone.
        title.setText(ssid);
    }

    @Override
    void setUp() {
        gone(ssidInput, optionDevice, optionSystem);
    }

    /**
     * Returns the password as typed when called; an empty field yields an empty string.
     */
    public String getInput() {
        return pwdInput.getText().toString();
    }
}
