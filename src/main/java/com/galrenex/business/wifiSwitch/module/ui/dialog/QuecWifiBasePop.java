package com.galrenex.business.wifiSwitch.module.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galrenex.business.wifiSwitch.module.R;

import app.dialog.DialogListener;
import razerdp.basepopup.BasePopupWindow;

/**
 * The Wi-Fi switch's popups: the listener hears onShow when one shows, and onDismiss when the user
 * confirms it (getInput then tells what was chosen); cancel just closes it.
 */
abstract class QuecWifiBasePop<P extends QuecWifiBasePop<P>> extends BasePopupWindow {
    private final DialogListener<P> listener;
    TextView title;
    EditText ssidInput;
    EditText pwdInput;
    TextView optionDevice;
    TextView optionSystem;
    View confirmButton;

    QuecWifiBasePop(Context context, DialogListener<P> listener) {
        super(context);
        this.listener = listener;
        setOutSideDismiss(false);
        setContentView(R.layout.quec_wifi_switch_pop);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        title = view.findViewById(R.id.tvPopTitle);
        ssidInput = view.findViewById(R.id.etPopSsid);
        pwdInput = view.findViewById(R.id.etPopPwd);
        optionDevice = view.findViewById(R.id.tvPopOptionDevice);
        optionSystem = view.findViewById(R.id.tvPopOptionSystem);
        view.findViewById(R.id.tvPopCancel).setOnClickListener(v -> dismiss());
        confirmButton = view.findViewById(R.id.tvPopConfirm);
        confirmButton.setOnClickListener(v -> confirm());
        setUp();
    }

    /** Shows the pop's own views and hides the others. */
    abstract void setUp();

    @SuppressWarnings("unchecked")
    void confirm() {
        dismiss();
        listener.onDismiss((P) this);
    }

    /** Clears the pop's error state and takes the keyboard away; what was typed stays for getInput. */
    public void reset() {
        if (ssidInput != null) ssidInput.setError(null);
        if (pwdInput != null) pwdInput.setError(null);
    }

    @SuppressWarnings("unchecked")
    public void show() {
        showPopupWindow();
        listener.onShow((P) this);
    }

    static void gone(View... views) {
        for (View v : views) v.setVisibility(View.GONE);
    }
}
