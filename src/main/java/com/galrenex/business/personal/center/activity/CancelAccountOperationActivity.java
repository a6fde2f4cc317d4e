/*
 * Loads the user to choose the code channel, then advances on updateResult codes. Code 3 starts
 * the resend countdown, 4 submits the cancellation with the isSevenDay extra, and 5 goes to login.
 * Clicks do nothing until userInfo has delivered a user, since the channel and phone come from it.
 */
package com.galrenex.business.personal.center.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;

import com.galrenex.app.usersdk.bean.QuecUserModel;
import com.galrenex.business.personal.center.databinding.QuecPersonalCenterCancelAccountOperationBinding;
import com.galrenex.business.personal.center.viewModel.PersonInfoViewModel;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import countdown.CountDownTimerHelper;
import login.LoginManager;

/**
 * The last step of cancelling the account: a code is sent to the account's e-mail (or phone), the
 * entered code is checked, then the account is deleted on the cloud ("isSevenDay" goes along as
 * the reason) and the login screen opens.
 */
public class CancelAccountOperationActivity extends QuecBaseVMActivity<QuecPersonalCenterCancelAccountOperationBinding, PersonInfoViewModel> {

    /**
     * Null until userInfo first posts; both click handlers return early while it is null.
     */
    private QuecUserModel user;

    @NonNull
    @Override
    public QuecPersonalCenterCancelAccountOperationBinding createBinding() {
        return QuecPersonalCenterCancelAccountOperationBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<PersonInfoViewModel> getViewModelClass() {
        return PersonInfoViewModel.class;
    }

    /**
     * A non-empty email picks the e-mail path; otherwise the phone is used. It needs user to be
     * set.
     */
    private boolean byEmail() {
        return !TextUtils.isEmpty(user.getEmail());
    }

    @Override
    public void observeViewModel() {
        viewModel.userInfo.observe(this, model -> {
            user = model;
            binding.tvAccount.setText(byEmail() ? model.getEmail() : model.getPhone());
        });
        viewModel.updateResult.observe(this, code -> {
            // A null code is ignored, as are codes other than 3, 4 and 5.
            if (code == null) {
                return;
            }
            if (code == 3) {
                // Counts down 60 seconds in 1-second ticks on the send-code view.
                new CountDownTimerHelper(binding.etSendCode, 60000, 1000, true);
            } else if (code == 4) {
                // 1 is used when the screen was opened without the extra.
                viewModel.captchaCode.setValue(getIntent().getIntExtra("isSevenDay", 1));
                viewModel.submitCaptcha();
            } else if (code == 5) {
                LoginManager.getInstance().startLogin(this, (Bundle) null);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        binding.titleBar.setLeftClickListener(v -> finish()).build();
        viewModel.refreshUserInfo();
        binding.etSendCode.setOnClickListener(v -> {
            if (user == null) {
                return;
            }
            if (byEmail()) {
                viewModel.sendEmailCode();
            } else {
                viewModel.sendPhoneCode();
            }
        });
        binding.editNumberOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check uses the untrimmed text, while the click sends the trimmed code, so "
                // 12 " enables the button and sends "12".
                binding.btSure.setEnabled(s.length() > 0);
                binding.tvClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        binding.tvClear.setOnClickListener(v -> binding.editNumberOne.setText(""));
        binding.btSure.setOnClickListener(v -> {
            if (user == null) {
                return;
            }
            String code = binding.editNumberOne.getText().toString().trim();
            if (byEmail()) {
                viewModel.verifyEmail(code);
            } else {
                // The phone path puts the code into smsCode before calling bindPhone with the
                // account's phone.
                viewModel.smsCode.setValue(code);
                viewModel.bindPhone(user.getPhone());
            }
        });
    }
}
