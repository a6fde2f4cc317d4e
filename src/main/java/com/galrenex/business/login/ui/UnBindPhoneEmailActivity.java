/*
 * Two-step unbinding screen. The first panel shows the bound account and a send-code button. Once
 * the ViewModel reports the code as sent, the screen swaps to the code panel and starts a
 * 60-second resend countdown. The entered code goes to the phone or email check chosen by
 * unbindType; a passed check triggers the unbind call, and its success ends the screen. The
 * activity only makes ViewModel calls and reacts through its LiveData observers, with account and
 * unbindType fixed from the intent before the view is built.
 */
package com.galrenex.business.login.ui;

import listener.ClickListener;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.login.R;
import com.galrenex.business.login.databinding.QuecLoginActivityUnbindEmailPhoneBinding;
import com.galrenex.business.login.viewModel.UnBindPhoneEmailViewModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import app.login.ui.LoginRegion;
import countdown.CountDownTimerHelper;
import notifier.ErrorNotifier;

/**
 * Unbinds the user's phone (extra unBindPhoneEmail 1, the number in "phone") or email (0, the
 * address in "email"). A code is sent to the bound account first; once it checks out the binding
 * is deleted and the screen closes with RESULT_OK.
 */
public class UnBindPhoneEmailActivity extends QuecBaseVMActivity<QuecLoginActivityUnbindEmailPhoneBinding, UnBindPhoneEmailViewModel> {
    /**
     * Created in initView on the resend text view and cancelled in onDestroy.
     */
    private CountDownTimerHelper countDownTimer;
    private int unbindType; // 1：手机号 0：邮箱
    private String account = "";

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.initView so unbindType and account are already set for
        // everything after. With no extras at all, unbindType keeps its default 0, so the screen
        // treats the account as an empty email address. Extras without the key give 1, meaning
        // phone.
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null) {
            unbindType = extras.getInt("unBindPhoneEmail", 1);
            account = extras.getString(unbindType == 1 ? "phone" : "email", "");
        }
        super.initView(savedInstanceState);
        binding.inputLayout.setVisibility(View.VISIBLE);
        binding.codeLayout.setVisibility(View.GONE);
        // 60 * 1000 gives 60000 ms in total with a 1000 ms step, so the countdown on resendButton
        // runs about 60 ticks.
        countDownTimer = new CountDownTimerHelper(binding.resendButton, 60 * 1000L, 1000L, false);
    }

    @Override
    public void initData() {
        // Set before the click listeners below exist, so every send or verify call sees this
        // account.
        viewModel.account.setValue(account);
        binding.titleText.setText(getString(unbindType == 1 ? R.string.quec_unbind_phone : R.string.quec_unbind_email));
        binding.accountText.setText(account);
        binding.titleBar.setOnBackClickListener(v -> finish()).build();
        binding.sendCodeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                sendCode();
            }
        });
        binding.resendButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Focus returns to the code input before a new code is requested.
                binding.verificationCodeView.getFocus();
                sendCode();
            }
        });
        // Receives the entered code from the view. Type 1 sends it to the phone check; any other
        // type sends it to the email check.
        binding.verificationCodeView.setFinishListener(code -> {
            if (unbindType == 1) {
                viewModel.verifyPhoneCode(code);
            } else {
                viewModel.verifyEmailCode(code);
            }
        });
    }

    private void sendCode() {
        if (unbindType == 1) {
            viewModel.sendPhoneCode();
        } else {
            viewModel.sendEmailCode();
        }
    }

    @Override
    public void observeLiveData() {
        viewModel.toastLiveData.observe(this, model ->
                ErrorNotifier.showError(model.getMsg(), QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())));

        viewModel.codeSentEvent.observe(this, sent -> {
            // Only true changes the screen; false leaves the first panel in place.
            if (sent) {
                ErrorNotifier.showSuccess(R.string.quec_verify_code_has_been_sent, QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance()));
                binding.inputLayout.setVisibility(View.GONE);
                binding.codeLayout.setVisibility(View.VISIBLE);
                binding.verificationCodeView.getFocus();
                // The hint is the sent-message string for phone or email, followed by the region
                // prefix from LoginRegion and then the account, all joined into one string.
                binding.codeSentHint.setText(getString(unbindType == 1 ? R.string.quec_login_code_phone_success
                        : R.string.quec_login_code_email_success) + LoginRegion.getPrefix(this) + account);
                // Started on each successful send, resends included.
                countDownTimer.start();
            }
        });

        // The code checked out: delete the binding. A wrong code lets the user type it again.
        viewModel.navigateEvent.observe(this, verified -> {
            if (verified) {
                // unbindType == 0 passes true for an email binding and false for a phone binding.
                viewModel.unbind(unbindType == 0);
            } else {
                binding.verificationCodeView.getFocus();
            }
        });

        viewModel.unbindSuccessLiveData.observe(this, done -> {
            if (done) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.quec_login_unbind_success));
                // Set before finish so the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @NonNull
    @Override
    public QuecLoginActivityUnbindEmailPhoneBinding createBinding() {
        return QuecLoginActivityUnbindEmailPhoneBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<UnBindPhoneEmailViewModel> getViewModelClass() {
        return UnBindPhoneEmailViewModel.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if the activity is destroyed before initView ran. Cancelling it stops
        // the countdown from running on after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
