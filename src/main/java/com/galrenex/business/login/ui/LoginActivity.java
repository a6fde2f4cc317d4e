/*
 * Password login screen. Text watchers copy the account and password into the ViewModel and enable
 * the login button only while both are non-empty. A tap runs local checks, then one of two
 * ViewModel login calls. The ViewModel answers through two observed LiveData values: the toast
 * value carries format and server errors, and a true loading value marks the user as logged in,
 * opens the main screen in a cleared task and closes this one. The agreement checkbox keeps its
 * state in the ViewModel, and login is refused until it is set.
 */
package com.galrenex.business.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.business.login.R;
import com.galrenex.business.login.databinding.QuecLoginActivityLoginBinding;
import com.galrenex.business.login.model.ToastModel;
import com.galrenex.business.login.viewModel.LoginViewModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import app.login.ui.AccountInputValidator;
import listener.ClickListener;
import notifier.ErrorNotifier;
import preference.PreferenceStore;
import router.ActivityRouter;
import utils.AfterTextChangedWatcher;

/**
 * Login by account and password. An account with "@" logs in by email, anything else by phone.
 * The ViewModel's loading value turns true on success.
 */
public class LoginActivity extends QuecBaseVMActivity<QuecLoginActivityLoginBinding, LoginViewModel> {
    // The other login screens are opened by name.
    private static final String PKG = "com.galrenex.business.login.ui.";

    @NonNull
    @Override
    public QuecLoginActivityLoginBinding createBinding() {
        return QuecLoginActivityLoginBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<LoginViewModel> getViewModelClass() {
        return LoginViewModel.class;
    }

    /**
     * Both observers are tied to this activity's lifecycle, so they stop receiving values once it
     * is destroyed.
     */
    @Override
    public void observeData() {
        viewModel.getToast().observe(this, this::showToast);
        viewModel.getLoading().observe(this, this::onLoginResult);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Starts disabled because both fields are empty until the watchers run.
        binding.loginButton.setEnabled(false);
        binding.accountInput.addTextChangedListener(new AfterTextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The account is trimmed before it is stored, so input of only spaces counts as
                // empty. The password below is stored as typed, spaces included.
                viewModel.getAccount().setValue(s.toString().trim());
                updateLoginButton();
            }
        });
        binding.passwordInput.addTextChangedListener(new AfterTextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                viewModel.getPassword().setValue(s.toString());
                updateLoginButton();
            }
        });
        binding.agreeCheckBox.setOnClickListener(v -> {
            // A null value counts as not agreed, so the first tap turns agreement on: null gives
            // !false, which is true.
            boolean agreed = !Boolean.TRUE.equals(viewModel.getAgreeProtocol().getValue());
            viewModel.getAgreeProtocol().setValue(agreed);
            binding.agreeCheckBox.setSelected(agreed);
        });
        binding.loginButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                login();
            }
        });
        binding.backButton.setOnClickListener(v -> finish());
        binding.registerText.setOnClickListener(v -> startActivity(new Intent().setClassName(this, PKG + "RegisterActivity")));
        binding.forgetPasswordText.setOnClickListener(v -> startActivity(new Intent().setClassName(this, PKG + "RetrievePasswordActivity")));
        binding.codeLoginText.setOnClickListener(v -> startActivity(new Intent().setClassName(this, PKG + "CodeLoginActivity")));
    }

    private void updateLoginButton() {
        String account = viewModel.getAccount().getValue();
        String password = viewModel.getPassword().getValue();
        boolean ready = account != null && !account.isEmpty() && password != null && !password.isEmpty();
        binding.loginButton.setEnabled(ready);
        binding.loginButton.setAlpha(ready ? 1.0f : 0.45f);
    }

    private void login() {
        String account = viewModel.getAccount().getValue();
        // The validator gets the stored, trimmed account and returns false to stop the login. The
        // agreement check runs only after the account passes.
        if (!AccountInputValidator.validateAccount(this, account)) {
            return;
        }
        if (!Boolean.TRUE.equals(viewModel.getAgreeProtocol().getValue())) {
            ErrorNotifier.showError(R.string.quec_login_agree_goon, isDark());
            return;
        }
        if (account.contains("@")) {
            viewModel.login();
        } else {
            viewModel.loginByCode();
        }
    }

    private void onLoginResult(Boolean success) {
        // false and null both mean there is nothing to do; only true continues.
        if (!Boolean.TRUE.equals(success)) {
            return;
        }
        ErrorNotifier.showSuccess(R.string.quec_login_success, isDark());
        PreferenceStore.getEditor().put("isLogin", Boolean.TRUE);
        Intent intent = new Intent();
        // NEW_TASK with CLEAR_TASK removes the activities already in the task, this one included,
        // so back from the main screen does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityRouter.getInstance().navigate(this, "QUEC_MAIN_MAIN_ACTIVITY", intent);
        finish();
    }

    // 3 and 4 are phone and email format errors, 5 carries the server's message
    private void showToast(ToastModel toastModel) {
        // Types other than 3, 4 and 5 show nothing.
        if (toastModel.getType() == 3) {
            ErrorNotifier.showError(R.string.quec_login_phone_error, isDark());
        } else if (toastModel.getType() == 4) {
            ErrorNotifier.showError(R.string.quec_login_email_error, isDark());
        } else if (toastModel.getType() == 5) {
            ErrorNotifier.showError(toastModel.getMsg(), isDark());
        }
    }

    /**
     * Reads the dark-mode setting on every call, so each message matches the theme at the moment
     * it is shown.
     */
    private static boolean isDark() {
        return QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance());
    }
}
