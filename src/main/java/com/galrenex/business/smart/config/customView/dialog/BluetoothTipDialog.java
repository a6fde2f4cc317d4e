/*
 * Bottom-anchored, full-width dialog that walks the user through two Bluetooth steps: turning on
 * the system Bluetooth switch and granting the app's Bluetooth permission. Callers register three
 * click callbacks, and the layout's quit, go-open and go-setting views forward taps to them. The
 * dialog never dismisses itself on those taps. After it has been created, setStatus rewrites the
 * two status labels and enables only the steps that are still undone.
 */
package com.galrenex.business.smart.config.customView.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.databinding.QuecSmartConfigBluetoothPermissionDialogBinding;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;

public class BluetoothTipDialog extends Dialog {

    /**
     * View binding; it stays null until onCreate runs on the first show(), which is why setStatus
     * checks it before touching any view.
     */
    private QuecSmartConfigBluetoothPermissionDialogBinding binding;

    private OnGoAppBluetoothClickListener goAppBluetoothListener;

    private OnGoSystemBluetoothClickListener goSystemBluetoothListener;

    private OnQuitClickListener quitListener;

    /**
     * The default constructor applies the module's bottom dialog style as the window theme.
     */
    public BluetoothTipDialog(@NonNull Context context) {
        this(context, R.style.quec_smart_config_BottomDialog);
    }

    public BluetoothTipDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to be called before setContentView below, because Android rejects
        // window feature requests once content has been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.quec_smart_config_BottomAnim);
        binding = QuecSmartConfigBluetoothPermissionDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Touches outside do not close the dialog, so the user leaves through the quit callback or
        // Back.
        setCanceledOnTouchOutside(false);
        setFullWidth();
        initViews();
    }

    private void initViews() {
        // Dark mode is read from the application instance rather than the dialog context. The
        // background and system-Bluetooth artwork are picked here, only when the dialog is
        // created.
        boolean darkMode = QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance());
        if (darkMode) {
            binding.ivBackground.setImageResource(R.mipmap.quec_smart_config_bluetooth_background_dark);
            binding.ivSystemBluetooth.setImageResource(R.mipmap.quec_smart_config_system_bluetooth_dark);
        } else {
            binding.ivBackground.setImageResource(R.mipmap.quec_smart_config_bluetooth_background);
            binding.ivSystemBluetooth.setImageResource(R.mipmap.quec_smart_config_system_bluetooth);
        }
        // Each tap is forwarded only when a listener is set, so with no listener registered the
        // view does nothing.
        binding.ivQuit.setOnClickListener(view -> {
            if (quitListener != null) {
                quitListener.onClick();
            }
        });
        binding.tvGoOpen.setOnClickListener(view -> {
            if (goSystemBluetoothListener != null) {
                goSystemBluetoothListener.onClick();
            }
        });
        binding.tvGoSetting.setOnClickListener(view -> {
            if (goAppBluetoothListener != null) {
                goAppBluetoothListener.onClick();
            }
        });
    }


    private void setFullWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window width is set to the full display width so the bottom sheet spans the screen
        // whatever width the theme gives it.
        p.width = windowManager.getDefaultDisplay().getWidth();
        getWindow().setAttributes(p);
    }

    /**
     * A null argument is ignored and the previous listener is kept, so these setters cannot clear
     * a callback once it is set.
     */
    public void setOnGoAppBlueToothClickListener(OnGoAppBluetoothClickListener goAppBlueToothClickListener) {
        if (goAppBlueToothClickListener != null) {
            this.goAppBluetoothListener = goAppBlueToothClickListener;
        }
    }

    public void setOnGoSystemBlueToothClickListener(OnGoSystemBluetoothClickListener goSystemBlueToothClickListener) {
        if (goSystemBlueToothClickListener != null) {
            this.goSystemBluetoothListener = goSystemBlueToothClickListener;
        }
    }


    public void setOnQuitClickListener(OnQuitClickListener quitClickListener) {
        if (quitClickListener != null) {
            this.quitListener = quitClickListener;
        }
    }

    /**
     * Returns without effect before the dialog has been created. Example: setStatus(true, false)
     * shows the already-open text in W2 and disables go-open, so its callback no longer fires. The
     * setting row shows the go-setting text in M0 and stays tappable.
     */
    public void setStatus(boolean isBluetoothOpen, boolean isAuthorized) {
        if (binding == null) {
            return;
        }
        if (isBluetoothOpen) {
            binding.tvStatus.setText(getContext().getString(R.string.quec_smart_config_already_open));
            binding.tvStatus.setTextColor(getContext().getResources().getColor(com.galrenex.ui.config.R$color.W2, null));
            binding.tvGoOpen.setEnabled(false);
        } else {
            binding.tvStatus.setText(getContext().getString(R.string.quec_smart_config_go_open));
            binding.tvStatus.setTextColor(getContext().getResources().getColor(com.galrenex.ui.config.R$color.M0, null));
            binding.tvGoOpen.setEnabled(true);
        }

        if (isAuthorized) {
            binding.tvSetStatus.setText(getContext().getString(R.string.quec_smart_config_already_set));
            binding.tvSetStatus.setTextColor(getContext().getResources().getColor(com.galrenex.ui.config.R$color.W2, null));
            binding.tvGoSetting.setEnabled(false);
        } else {
            binding.tvSetStatus.setTextColor(getContext().getResources().getColor(com.galrenex.ui.config.R$color.M0, null));
            binding.tvSetStatus.setText(getContext().getString(R.string.quec_smart_config_go_setting));
            binding.tvGoSetting.setEnabled(true);
        }
    }

    public interface OnGoAppBluetoothClickListener {

        void onClick();
    }

    public interface OnGoSystemBluetoothClickListener {
        void onClick();
    }

    public interface OnQuitClickListener {
        void onClick();
    }
}
