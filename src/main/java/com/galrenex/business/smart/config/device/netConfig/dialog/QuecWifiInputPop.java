/*
 * Bottom popup that asks for the password of a Wi-Fi network named in its title and hands the
 * popup itself back through a PopupCallback. onViewCreated binds the layout and wires the
 * clear-icon watcher and the show/hide toggle, while the Connect and close buttons share one click
 * listener. On Connect the typed text is stored in password, which callers read with getPassword
 * inside onConfirm. setType should be called beforehand so that an empty entry is handled by the
 * intended rule.
 */
package com.galrenex.business.smart.config.device.netConfig.dialog;

import popup.PopupCallback;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;

import com.luck.picture.lib.utils.ToastUtils;
import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.databinding.QuecSmartConfigInputPopBinding;

/**
 * @description WIFI密码输入
 */
public class QuecWifiInputPop extends BottomPopup<String> {
    private QuecSmartConfigInputPopBinding binding;
    /**
     * Security mode set by setType; only the value 1 rejects an empty password, and any other
     * value, including the default 0, allows one after a confirming dialog.
     */
    private int securityType;
    /**
     * Text captured on the last Connect click; null until then and not updated while the user
     * types.
     */
    private String password;
    /**
     * Starts false to match a hidden password field; each tap on the toggle flips it.
     */
    private boolean passwordVisible = false;
    PopupCallback<QuecWifiInputPop> callback;

    public QuecWifiInputPop(Context context, PopupCallback<QuecWifiInputPop> callback) {
        super(context, R.layout.quec_smart_config_input_pop, callback);
        this.callback = callback;
        initListeners();
    }

    private final View.OnClickListener clickListener = view -> {
        int id = view.getId();
        if (id == R.id.tvConnect) {
            password = binding.etPassword.getText().toString();
            // With empty text and securityType 1, a toast is shown and onConfirm is not called.
            // With empty text and, for example, type 3, the no-password dialog is shown and
            // onConfirm runs only from its result callback.
            if (TextUtils.isEmpty(password)) {
                if (securityType == 1) {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.quec_user_new_pwd_placeholder));
                } else {
                    showNoPasswordDialog((result) -> {
                        callback.onConfirm(QuecWifiInputPop.this);
                    });
                }
            } else {
                callback.onConfirm(QuecWifiInputPop.this);
            }
        } else if (id == R.id.ivClose) {
            callback.onClose(QuecWifiInputPop.this);
        }
    };

    /**
     * Reads binding, so the layout must already be bound through onViewCreated by the time the
     * constructor calls this.
     */
    private void initListeners() {
        binding.tvConnect.setOnClickListener(clickListener);
        binding.ivClose.setOnClickListener(clickListener);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        binding = QuecSmartConfigInputPopBinding.bind(view);
        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including one made by setPasswordText, hides the clear icon, so
                // setClearIconVisible(true) has to be called again after the text changes.
                binding.ivClear.setVisibility(View.GONE);
            }
        });
        binding.ivPasswordToggle.setOnClickListener(v -> {
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                // 显示密码
                binding.etPassword.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                binding.ivPasswordToggle.setImageResource(com.galrenex.ui.config.R$drawable.password_toggle_show);
            } else {
                // 隐藏密码
                binding.etPassword.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
                binding.ivPasswordToggle.setImageResource(com.galrenex.ui.config.R$drawable.password_toggle_hide);
            }

            // 确保Typeface正确应用
            binding.etPassword.setTypeface(Typeface.SANS_SERIF);

            // 将光标移动到文本末尾
            binding.etPassword.post(() -> binding.etPassword.setSelection(binding.etPassword.getText().toString().length()));
        });
    }

    public void setType(int securityType) {
        this.securityType = securityType;
    }

    public String getPassword() {
        return password;
    }

    /**
     * A null Boolean throws here when it is unboxed.
     */
    public void setClearIconVisible(Boolean visible) {
        binding.ivClear.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPasswordText(String content) {
        binding.etPassword.setText(content);
    }

    public void setTitle(String ssid) {
        // The SSID is inserted as the format argument of the title string.
        binding.tvTitle.setText(getContext().getString(R.string.quec_wifi_input_title, ssid));
    }

}
