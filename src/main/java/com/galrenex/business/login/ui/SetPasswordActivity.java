/*
 * Final step of registering or resetting a password. The type extra picks the title and the
 * success message, and the password field feeds the ViewModel. Confirm sends the password together
 * with the account, code and international code taken from the intent. The ViewModel replies
 * through two events: an error message shown as a notice, or a done flag that shows success and
 * starts LoginActivity in a fresh task.
 */
package com.galrenex.business.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.business.login.R;
import com.galrenex.business.login.databinding.QuecLoginActivitySetPasswordBinding;
import com.galrenex.business.login.viewModel.SetPasswordViewModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import listener.ClickListener;
import notifier.ErrorNotifier;

/**
 * Sets the password after a checked code. Extras: userName, code, internationalCode and type
 * (1 register, 2 reset). On success the password login screen opens.
 */
public class SetPasswordActivity extends QuecBaseVMActivity<QuecLoginActivitySetPasswordBinding, SetPasswordViewModel> {
    /**
     * Shortest password accepted when confirm is tapped.
     */
    private static final int MIN_LENGTH = 6;

    @NonNull
    @Override
    public QuecLoginActivitySetPasswordBinding createBinding() {
        return QuecLoginActivitySetPasswordBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<SetPasswordViewModel> getViewModelClass() {
        return SetPasswordViewModel.class;
    }

    @Override
    public void observeData() {
        viewModel.getErrorEvent().observe(this, msg -> ErrorNotifier.showError(msg, isDark()));
        viewModel.getDoneEvent().observe(this, done -> {
            if (Boolean.TRUE.equals(done)) {
                // A missing type extra defaults to 1, giving the register message; any other value
                // shows the reset message.
                int type = getIntent().getIntExtra("type", 1);
                ErrorNotifier.showSuccess(type == 1 ? R.string.quec_login_register_success : R.string.quec_login_reset_password_success, isDark());
                Intent intent = new Intent(this, LoginActivity.class);
                // Clearing the task drops every activity already in it, so back from the login
                // screen does not return to this flow.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Type 1, which is also the default, shows the set-password title; any other value shows
        // the reset title.
        binding.titleText.setText(getIntent().getIntExtra("type", 1) == 1
                ? R.string.quec_login_set_password : R.string.quec_login_reset_password);
        // Disabled and dimmed until the field has text, matching the watcher below.
        binding.confirmButton.setEnabled(false);
        binding.confirmButton.setAlpha(0.45f);
        binding.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                viewModel.getPassword().setValue(s.toString());
                // Any single character enables the button; length is checked only on click.
                boolean ready = s.length() > 0;
                binding.confirmButton.setEnabled(ready);
                binding.confirmButton.setAlpha(ready ? 1.0f : 0.45f);
            }
        });
        binding.backButton.setOnClickListener(v -> finish());
        binding.confirmButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                String pwd = viewModel.getPassword().getValue();
                // For example, "abc12" has 5 characters, below MIN_LENGTH 6, so the error shows
                // and nothing is submitted. A null value is treated the same way.
                if (pwd == null || pwd.length() < MIN_LENGTH) {
                    ErrorNotifier.showError(R.string.quec_login_password_error, isDark());
                    return;
                }
                Intent in = getIntent();
                // Extras are read at click time from the launching intent, and type defaults to 1
                // when absent.
                viewModel.submit(String.valueOf(in.getStringExtra("userName")), String.valueOf(in.getStringExtra("code")),
                        in.getStringExtra("internationalCode"), in.getIntExtra("type", 1));
            }
        });
    }

    private static boolean isDark() {
        return QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance());
    }
}
