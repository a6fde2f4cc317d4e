/*
 * Shows a full-width bottom dialog whose two buttons report the system-location and app-permission
 * steps through Runnable listeners, plus a close button. The layout is bound in onCreate, so
 * setStatus only changes views after the dialog was first shown. Listeners can be set at any time,
 * because each click reads its field when it happens.
 */
package com.galrenex.business.smart.config.customView.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.databinding.QuecSmartConfigLocationPermissionDialogBinding;

/**
 * Bottom sheet with the two location steps, like BluetoothTipDialog: turning the system location
 * on and granting the app's location permission. Each button only forwards to its listener.
 */
public class LocationDialog extends Dialog {

    /**
     * Null until onCreate runs.
     */
    private QuecSmartConfigLocationPermissionDialogBinding binding;

    private Runnable goAppLocationListener;

    private Runnable goSystemLocationListener;

    private Runnable quitListener;

    public LocationDialog(@NonNull Context context) {
        super(context, R.style.quec_smart_config_BottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView; Android rejects it once content has
        // been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        binding = QuecSmartConfigLocationPermissionDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A tap outside does not dismiss the sheet, but back still can, since the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is widened after setContentView so the sheet spans the screen.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
        // Each click goes through run, so a button whose listener is unset does nothing.
        binding.ivQuit.setOnClickListener(view -> run(quitListener));
        binding.tvGoOpen.setOnClickListener(view -> run(goSystemLocationListener));
        binding.tvGoSetting.setOnClickListener(view -> run(goAppLocationListener));
    }

    private static void run(Runnable listener) {
        if (listener != null) {
            listener.run();
        }
    }

    public void setOnQuitClickListener(Runnable listener) {
        quitListener = listener;
    }

    public void setOnGoSystemLocationClickListener(Runnable listener) {
        goSystemLocationListener = listener;
    }

    public void setOnGoAppLocationClickListener(Runnable listener) {
        goAppLocationListener = listener;
    }

    /** A finished step shows its done text and disables its button; calls before show() are dropped. */
    public void setStatus(boolean isLocationOpen, boolean isAuthorized) {
        if (binding == null) {
            return;
        }
        // For example, with location on but permission missing, the first line shows already-open
        // with its button disabled, and the second shows go-setting with its button enabled.
        binding.tvStatus.setText(getContext().getString(isLocationOpen ? R.string.quec_smart_config_already_open : R.string.quec_smart_config_go_open));
        binding.tvGoOpen.setEnabled(!isLocationOpen);
        binding.tvSetStatus.setText(getContext().getString(isAuthorized ? R.string.quec_smart_config_already_set : R.string.quec_smart_config_go_setting));
        binding.tvGoSetting.setEnabled(!isAuthorized);
    }
}
