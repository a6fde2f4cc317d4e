package com.galrenex.business.wifiSwitch.module.ui.dialog;

import android.content.Context;

import com.galrenex.business.wifiSwitch.module.R;

import app.dialog.DialogListener;

/**
 * The device has no Bluetooth or Wi-Fi link to the phone: connect through the device (1) or open
 * the system's Wi-Fi settings (2).
 */
public class QuecConnectWifiBlePop extends QuecWifiBasePop<QuecConnectWifiBlePop> {
    private int checkType;

    public QuecConnectWifiBlePop(Context context, DialogListener<QuecConnectWifiBlePop> listener) {
        super(context, listener);
    }

    @Override
    void setUp() {
        title.setText(R.string.quec_wifi_switch_connect_tip);
        gone(ssidInput, pwdInput, confirmButton);
        optionDevice.setOnClickListener(v -> choose(1));
        optionSystem.setOnClickListener(v -> choose(2));
    }

    private void choose(int type) {
        checkType = type;
        confirm();
    }

    public int getInput() {
        return checkType;
    }

    public int getCheckType() {
        return checkType;
    }
}
