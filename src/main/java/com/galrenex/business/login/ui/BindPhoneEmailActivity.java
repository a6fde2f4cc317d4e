/*
 * Screen that binds either a phone number or an email, chosen by the intent extra "bindPhoneEmail"
 * (1 means phone, 0 means email). initView reads that extra, and initData then picks the visible
 * input field and the title. The user types into the input layout, and each edit is pushed into
 * the view model's LiveData. Send validates the input and asks the view model for a code. When
 * codeSentLiveData reports true, the screen swaps to the code layout and starts a 60-second resend
 * countdown. A completed code is passed to the matching verify call, and bindSuccessLiveData
 * closes the screen.
 */
package com.galrenex.business.login.ui;

import listener.ClickListener;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.business.login.R;
import com.galrenex.business.login.custom.VerificationCodeView;
import com.galrenex.business.login.databinding.QuecLoginActivityBindEmailPhoneBinding;
import com.galrenex.business.login.model.ToastModel;
import com.galrenex.business.login.viewModel.BindPhoneEmailViewModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import java.util.Timer;

import utils.AfterTextChangedWatcher;
import app.login.ui.ContactInputValidator;
import app.login.ui.LoginRegion;

import dialog.ConfirmDialog;

import countdown.CountDownTimerHelper;

import com.galrenex.basic.common.utils.ToastUtil;
import notifier.ErrorNotifier;

public class BindPhoneEmailActivity extends QuecBaseVMActivity<QuecLoginActivityBindEmailPhoneBinding, BindPhoneEmailViewModel> {
    private final String tag = getClass().getSimpleName();

    private Timer timer = null;
    private ConfirmDialog tipDialog;
    private CountDownTimerHelper countDownTimer;
    /**
     * Both the send and verify paths branch only on 1 and 0. Any other value shows neither input
     * and makes the buttons do nothing.
     */
    private int bindType; // 1：手机号 0：邮箱

    @Override
    public void initData() {
        // Built once here and reused by every showTipDialog call.
        tipDialog = new ConfirmDialog(this, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        if (bindType == 1) {
            binding.titleText.setText(getString(R.string.quec_bind_phone));
            binding.phoneInput.setVisibility(View.VISIBLE);
            binding.emailInput.setVisibility(View.GONE);
        } else if (bindType == 0) {
            binding.titleText.setText(getString(R.string.quec_bind_email));
            binding.emailInput.setVisibility(View.VISIBLE);
            binding.phoneInput.setVisibility(View.GONE);
        }
        // The listeners read bindType when an event fires, not when they are registered.
        initListeners();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // With no intent or no extras, bindType keeps its field default of 0 (email). With extras
        // that lack the key, it becomes 1 (phone).
        if (getIntent() != null && getIntent().getExtras() != null) {
            bindType = getIntent().getExtras().getInt("bindPhoneEmail", 1);
        }
        super.initView(savedInstanceState);
        // The result is set to OK up front, so the caller receives OK even if the user leaves with
        // the back button.
        setResult(RESULT_OK);
        // Setup always starts on the input step. Only a true codeSentLiveData switches to the code
        // step.
        binding.inputLayout.setVisibility(View.VISIBLE);
        binding.codeLayout.setVisibility(View.GONE);
        // Runs for 60 * 1000 = 60000 ms with 1000 ms ticks and drives resendButton.
        countDownTimer = new CountDownTimerHelper(binding.resendButton,
                60 * 1000L, 1000L, false);
    }

    private void initListeners() {
        binding.titleBar.setOnBackClickListener(v -> finish()).build();
        // Clears both fields whatever the bind type. The watchers then push empty strings into the
        // view model.
        binding.clearInput.setOnClickListener(view -> {
            binding.phoneInput.setText("");
            binding.emailInput.setText("");
        });
        binding.phoneInput.addTextChangedListener(new AfterTextChangedWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps phoneLiveData in step with the field. The code-sent hint later reads this
                // value back.
                viewModel.phoneLiveData.setValue(binding.phoneInput.getText().toString());
                ContactInputValidator.updatePhoneButton(viewModel.phoneLiveData.getValue(), binding.sendCodeButton);
            }
        });
        binding.emailInput.addTextChangedListener(new AfterTextChangedWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                viewModel.emailLiveData.setValue(binding.emailInput.getText().toString());
                ContactInputValidator.updateCodeButton(viewModel.emailLiveData.getValue(), binding.sendCodeButton);
            }
        });

        binding.sendCodeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Input is validated only on the first send. Resend skips the check and reuses the
                // value already entered, because the input layout is hidden by then.
                if (bindType == 1) { //手机号
                    if (ContactInputValidator.validatePhone(BindPhoneEmailActivity.this,
                            binding.phoneInput.getText().toString())) {
                        sendPhoneCode();
                    }
                } else if (bindType == 0) {
                    if (ContactInputValidator.validateEmail(BindPhoneEmailActivity.this,
                            binding.emailInput.getText().toString())) {
                        sendEmailCode();
                    }
                }

            }
        });

        binding.verificationCodeView.setFinishListener(new VerificationCodeView.OnCodeFinishListener() {

            @Override
            public void onFinish(String code) {
                // Fires once the code view reports a finished code. The verify call is picked by
                // bindType, just as the send call is.
                if (bindType == 1) {
                    viewModel.verifyPhoneCode(code);
                } else if (bindType == 0) {
                    viewModel.verifyEmailCode(code);
                }

            }
        });
        binding.resendButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Moves focus back to the code view before a new code is requested.
                binding.verificationCodeView.getFocus();
                if (bindType == 1) {
                    sendPhoneCode();
                } else if (bindType == 0) {
                    sendEmailCode();
                }
            }
        });
    }

    /**
     * 显示提示对话框
     */
    private void showTipDialog(String msg, String buttonText, @ColorRes int color) {
        // The dialog is shown first and restyled afterwards. refreshViews then applies the new
        // message and buttons to the visible dialog. Only the dismiss button remains.
        tipDialog.show();
        tipDialog.setMessageStyle(msg, 16, context.getResources().getColor(com.galrenex.ui.config.R$color.W1), true);
        tipDialog.setNoButton(buttonText, getResources().getColor(color), () -> {
            tipDialog.dismiss();
        });
        tipDialog.setYesButtonVisibility(View.GONE);
        tipDialog.setTitleVisibility(1);
        //刷新一下弹框样式
        tipDialog.refreshViews();
    }

    private void sendEmailCode() {
        viewModel.sendEmailCode();
    }

    private void sendPhoneCode() {
        viewModel.sendPhoneCode();
    }

    @Override
    public void observeLiveData() {
        viewModel.errorLiveData.observe(this, model -> {
            // Types 1 and 2 show the message text sent with the model. Types 3 and 4 show fixed
            // phone or email error strings. Every other type shows nothing.
            if (model.getType() == 1) {
                ErrorNotifier.showError(model.getMsg(), QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance()));
            } else if (model.getType() == 2) {
                ErrorNotifier.showError(model.getMsg(), QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance()));
            } else if (model.getType() == 3) {
                ErrorNotifier.showError(R.string.quec_login_phone_error, QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance()));
            } else if (model.getType() == 4) {
                ErrorNotifier.showError(R.string.quec_login_email_error, QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance()));
            }
        });

        viewModel.codeSentLiveData.observe(this, aBoolean -> {
            // Only true changes the screen, and false is ignored.
            if (aBoolean) {
                ErrorNotifier.showSuccess(R.string.quec_verify_code_has_been_sent, QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance()));
                binding.inputLayout.setVisibility(View.GONE);
                binding.codeLayout.setVisibility(View.VISIBLE);
                binding.verificationCodeView.getFocus();
                if (bindType == 1) {
                    // The hint joins the localized success text, the LoginRegion prefix and the
                    // trimmed input, with no separator between them. The same prefix is added in
                    // the email branch as well.
                    binding.codeSentHint.setText(getString(R.string.quec_login_code_phone_success) + LoginRegion.getPrefix(this) + viewModel.phoneLiveData.getValue().toString().trim());
                } else if (bindType == 0) {
                    binding.codeSentHint.setText(getString(R.string.quec_login_code_email_success) + LoginRegion.getPrefix(this) + viewModel.emailLiveData.getValue().toString().trim());
                }
                // Restarts on every successful send, including resends.
                countDownTimer.start();
            }
        });

        viewModel.bindSuccessLiveData.observe(this, aBoolean -> {
            // The success toast uses the application context so it can outlive this finishing
            // activity.
            if (aBoolean) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.quec_device_bind_success));
                finish();
            }
        });

        viewModel.resultLiveData.observe(this, new Observer<ToastModel>() {
            @Override
            public void onChanged(ToastModel model) {
                // Shows the message, then refocuses the code view so the user can enter the code
                // again.
                ToastUtil.show(getApplicationContext(), model.getMsg());
                binding.verificationCodeView.getFocus();
            }
        });

        viewModel.tipLiveData.observe(this, s -> {
            // Null and empty messages are skipped, and any other text opens the tip dialog.
            if (!TextUtils.isEmpty(s)) {
                showTipDialog(s, getString(com.galrenex.ui.config.R$string.quec_key_i_know), com.galrenex.ui.config.R$color.M1);
            }
        });
    }

    @NonNull
    @Override
    public QuecLoginActivityBindEmailPhoneBinding createBinding() {
        return QuecLoginActivityBindEmailPhoneBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<BindPhoneEmailViewModel> getViewModelClass() {
        return BindPhoneEmailViewModel.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Stops the countdown so no further ticks reach resendButton after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        setResult(RESULT_OK);
    }
}
