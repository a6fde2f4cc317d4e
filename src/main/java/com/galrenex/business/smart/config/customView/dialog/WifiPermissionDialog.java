/*
 * Bottom-anchored, full-width dialog that prompts the user to open the system Wi-Fi settings, with
 * a hint image chosen by dark mode. Taps on the quit icon and the go-to-settings row are forwarded
 * to caller-supplied callbacks. The dialog does not dismiss itself on those taps, so closing it is
 * left to the callbacks or Back.
 */
package com.galrenex.business.smart.config.customView.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.databinding.QuecSmartConfigWifiPermissionDialogBinding;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;

public class WifiPermissionDialog extends Dialog {

    private QuecSmartConfigWifiPermissionDialogBinding binding;

    private @Nullable OnGoSystemWifiClickListener goSystemWifiListener;

    private @Nullable OnQuitClickListener quitListener;

    public WifiPermissionDialog(@NonNull Context context) {
        this(context, R.style.quec_smart_config_BottomDialog);
    }

    public WifiPermissionDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.quec_smart_config_BottomAnim);
        binding = QuecSmartConfigWifiPermissionDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Touches outside do not close the dialog.
        setCanceledOnTouchOutside(false);
        // updateTipImage dereferences binding, so it has to run after inflation and
        // setContentView.
        updateTipImage();
        setFullWidth();
        setClickListeners();
    }

    private void setClickListeners() {
        binding.ivQuit.setOnClickListener(view -> {
            if (quitListener != null) {
                quitListener.onClick();
            }
        });

        binding.rlGoSystemWifi.setOnClickListener(view -> {
            if (goSystemWifiListener != null) {
                goSystemWifiListener.onClick();
            }
        });
    }

    private void setFullWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window width is set to the full display width so the sheet spans the screen.
        p.width = windowManager.getDefaultDisplay().getWidth();
        getWindow().setAttributes(p);
    }

    /**
     * Unlike the quit setter, this one accepts null and clears the callback, which leaves the row
     * tap with no effect.
     */
    public void setOnGoSystemWifiClickListener(@Nullable OnGoSystemWifiClickListener goSystemWifiListener) {
        this.goSystemWifiListener = goSystemWifiListener;
    }

    /**
     * A null argument is ignored, so any earlier quit callback stays in place.
     */
    public void setOnQuitClickListener(@Nullable OnQuitClickListener quitListener) {
        if (quitListener != null) {
            this.quitListener = quitListener;
        }
    }

    /**
     * Protected so a subclass can change the hint. Dark mode is read from the dialog's own
     * context, and the image is chosen once per onCreate.
     */
    protected void updateTipImage() {
        boolean darkMode = QuecDarkModeUtil.INSTANCE.isDarkMode(getContext());
        binding.ivHint.setImageResource(darkMode ? R.mipmap.quec_smart_config_wifi_tip_dark : R.mipmap.quec_smart_config_wifi_tip);
    }

    public interface OnQuitClickListener {
        void onClick();

    }

    public interface OnGoSystemWifiClickListener {
        void onClick();
    }

}
