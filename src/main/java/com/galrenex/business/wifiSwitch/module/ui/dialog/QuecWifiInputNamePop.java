/*
 * Uses the shared pop with both text fields and the confirm button visible, and hides only the two
 * option rows; after confirm, the listener's onDismiss gets this pop and can read getInput.
 */
package com.galrenex.business.wifiSwitch.module.ui.dialog;

import android.content.Context;

import com.galrenex.business.wifiSwitch.module.R;
import com.galrenex.sdk.iot.channel.kit.chanel.bean.WifiConfig;

import app.dialog.DialogListener;

/** Asks for the name and password of a network the device does not list. */
public class QuecWifiInputNamePop extends QuecWifiBasePop<QuecWifiInputNamePop> {

    public QuecWifiInputNamePop(Context context, DialogListener<QuecWifiInputNamePop> listener) {
        super(context, listener);
    }

    @Override
    void setUp() {
        title.setText(R.string.quec_wifi_switch_other);
        gone(optionDevice, optionSystem);
    }

    /**
     * Builds a new WifiConfig on each call from the current text; an empty field gives an empty
     * string, never null.
     */
    public WifiConfig getInput() {
        WifiConfig wifi = new WifiConfig();
        wifi.setSsid(ssidInput.getText().toString());
        wifi.setPwd(pwdInput.getText().toString());
        return wifi;
    }
}
