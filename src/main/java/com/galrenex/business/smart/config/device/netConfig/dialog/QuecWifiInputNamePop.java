/*
 * Bottom popup asking for a Wi-Fi SSID and password. Connect checks the SSID, builds a WifiConfig
 * and calls callback.onConfirm, after an extra confirm dialog when the password is empty. The
 * caller then reads the values through getWifiConfig. Close calls callback.onCancel, and a toggle
 * shows or hides the password.
 */
package com.galrenex.business.smart.config.device.netConfig.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.luck.picture.lib.utils.ToastUtils;
import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.databinding.QuecSmartConfigInputNamePopBinding;
import com.galrenex.sdk.iot.channel.kit.chanel.bean.WifiConfig;

import popup.PopupCallback;

public class QuecWifiInputNamePop extends BottomPopup<WifiConfig> {

    /**
     * Assigned in onViewCreated. The constructor's bindClickListeners call relies on that having
     * run inside super(...).
     */
    private QuecSmartConfigInputNamePopBinding binding;
    PopupCallback<QuecWifiInputNamePop> callback;
    private final View.OnClickListener onClickListener;
    private WifiConfig wifiConfig;

    public QuecWifiInputNamePop(Context context, PopupCallback<QuecWifiInputNamePop> callback) {
        super(context, R.layout.quec_smart_config_input_name_pop, callback);
        this.callback = callback;
        this.onClickListener = v -> {
            int id = v.getId();
            if (id == R.id.tvConnect) {
                // A new config is created on every Connect tap, before validation. If the SSID is
                // empty, getWifiConfig then returns this empty config.
                wifiConfig = new WifiConfig();
                String ssid = binding.etSsid.getText().toString();
                if (TextUtils.isEmpty(ssid)) {
                    ToastUtils.showToast(getContext(), context.getString(R.string.quec_device_wifi_input_tip));

                    return;
                }
                String pwd = binding.etPassword.getText().toString();
                wifiConfig.setSsid(ssid);
                wifiConfig.setPwd(pwd);
                // With an empty password, onConfirm runs only if the user taps "continue".
                // Cancelling the dialog leaves this popup open.
                if (TextUtils.isEmpty(pwd)) {
                    showNoPasswordDialog(result -> {
                        callback.onConfirm(QuecWifiInputNamePop.this);
                    });
                } else {
                    callback.onConfirm(QuecWifiInputNamePop.this);
                }
            } else if (id == R.id.ivClose) {
                callback.onCancel(QuecWifiInputNamePop.this);
            }
        };
        bindClickListeners();
    }

    private void bindClickListeners() {
        binding.tvConnect.setOnClickListener(onClickListener);
        binding.ivClose.setOnClickListener(onClickListener);
    }

    public WifiConfig getWifiConfig() {
        return wifiConfig;
    }

    /**
     * Starts hidden, matching the initial state of the toggle.
     */
    private boolean passwordVisible = false;

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        binding = QuecSmartConfigInputNamePopBinding.bind(view);
        binding.ivPasswordToggle.setOnClickListener(v -> {
            passwordVisible = !passwordVisible;

            if (passwordVisible) {
                binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                binding.ivPasswordToggle.setImageResource(com.galrenex.ui.config.R$drawable.password_toggle_show);
            } else {
                binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                binding.ivPasswordToggle.setImageResource(com.galrenex.ui.config.R$drawable.password_toggle_hide);
            }
            // Switching input type can change the field's font, so it is set back to sans-serif in
            // both modes.
            binding.etPassword.setTypeface(Typeface.SANS_SERIF);

            // Setting the input type can move the cursor. Posting puts it back at the end once the
            // change is applied, for example at 8 for an 8-character password.
            binding.etPassword.post(() -> {
                int cursorPosition = binding.etPassword.getText().toString().length();
                binding.etPassword.setSelection(cursorPosition);
            });
        });
    }
}
