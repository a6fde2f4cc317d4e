/*
 * Runs the two-step sign-up screen: the user enters a phone number or e-mail, agrees to the terms,
 * and submits it to RegisterViewModel. The view model answers through LiveData events. One event
 * shows an "account exists" dialog or requests a code. Another swaps the account group for the
 * code group and starts a resend countdown. A third, on success, opens SetPasswordActivity. The
 * country picker returns through onActivityResult with request code 100. The chosen country is
 * saved and its international code is pushed into the view model. The codeSent flag,
 * countdownTimer and resendCountdown are shared between the listeners, the back handling and the
 * timer.
 */
package com.galrenex.business.login.ui;

import listener.ClickListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.ClickUtils;
import com.galrenex.business.login.R;
import com.galrenex.business.login.custom.VerificationCodeView;
import com.galrenex.business.login.databinding.QuecLoginActivityRegisterBinding;
import com.galrenex.business.login.model.Country;
import com.galrenex.business.login.model.ToastModel;
import com.galrenex.business.login.viewModel.RegisterViewModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import java.util.Timer;
import java.util.TimerTask;

import tips.MessageTipDialog;

import notifier.ErrorNotifier;
import dialog.ConfirmDialog;
import app.log.Logger;
import app.login.ui.AccountInputValidator;
import helpers.CountryStore;
import app.login.ui.LoginRegion;
import com.galrenex.sdk.mvvm.WindowInsetsHelper;

public class RegisterActivity extends QuecBaseVMActivity<QuecLoginActivityRegisterBinding, RegisterViewModel> {

    /**
     * Created only on the first code send and cancelled only in onDestroy. Later sends reuse the
     * running timer by resetting resendCountdown instead of scheduling a new one.
     */
    private Timer countdownTimer = null;
    /**
     * Seconds left before the code may be resent. It is reset to 60 on each resend click and each
     * successful send, and the timer lowers it by one each second.
     */
    private int resendCountdown = 60;
    /**
     * True while the code-entry group is visible. Set in onCodeSentChanged, cleared in
     * showInputView, and read by onBackPressed.
     */
    private boolean codeSent = false;

    @Override
    public void observeData() {
        // showToast chooses the message from the model's type value.
        viewModel.toastEvent.observe(this, this::showToast);

        // 1: account already exists, 2: request a verification code
        viewModel.actionEvent.observe(this, action -> {
            // Any action value other than 1 or 2 is ignored.
            if (action == 1) {
                showAccountExistsDialog();
            } else if (action == 2) {
                requestVerificationCode();
            }
        });

        // True opens the set-password screen; false returns focus to the code input.
        viewModel.navigateEvent.observe(this, this::navigateToSetPassword);

        viewModel.codeSentEvent.observe(this, this::onCodeSentChanged);
    }

    @Override
    public void onSystemInsetsChanged(@NonNull Insets barInsets) {
        super.onSystemInsetsChanged(barInsets);
        // Only the top inset is applied. The left, right and bottom padding of the root layout are
        // set to zero.
        binding.rootLayout.setPadding(0, barInsets.top, 0, 0);
    }

    @NonNull
    @Override
    public QuecLoginActivityRegisterBinding createBinding() {
        return QuecLoginActivityRegisterBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        setupListeners();
        initCountry();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The hint resource is chosen by region, with the "_en" string for non-Chinese regions.
        if (LoginRegion.isChinese()) {
            binding.accountInput.setHint(getResources().getString(R.string.quec_login_phone_email));
        } else {
            binding.accountInput.setHint(getResources().getString(R.string.quec_login_phone_email_en));
        }

        WindowInsetsHelper.applyTopInset(this, binding.titleBar);
        // Starts the agreement box with the unchecked image that matches the current dark-mode
        // setting.
        updateAgreementCheckBox();
    }

    @NonNull
    @Override
    protected Class<RegisterViewModel> getViewModelClass() {
        return RegisterViewModel.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: result of the country selection screen
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // setCurrentCountry also returns early on a null country, so a result without the
            // extra changes nothing.
            Country country = (Country) data.getSerializableExtra("country");
            if (country != null) {
                setCurrentCountry(country);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // During code entry, back returns to the account step instead of closing the screen.
        if (codeSent) {
            showInputView();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the background timer so it no longer posts view updates after the activity is
        // gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the tip view each time the screen comes back to the foreground.
        binding.tipView.setVisibility(View.GONE);
    }

    private void setupListeners() {
        binding.clearButton.setOnClickListener(v -> binding.accountInput.setText(""));

        binding.accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // The underline under the account field uses colour W5 while focused and W6
                    // otherwise.
                    binding.accountLine.setBackgroundColor(getResources().getColor(com.galrenex.ui.config.R$color.W5));
                } else {
                    binding.accountLine.setBackgroundColor(getResources().getColor(com.galrenex.ui.config.R$color.W6));
                }
            }
        });
        binding.backButton.setOnClickListener(v -> finish());
        binding.accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the text into the view model first, so the validator and later submits
                // read the same value. The validator then updates the next and clear buttons.
                viewModel.account.setValue(binding.accountInput.getText().toString());
                AccountInputValidator.updatePasswordButtonWithClear(viewModel.account.getValue(), binding.nextButton, binding.clearButton);
            }
        });

        binding.countryLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, SelectCountryActivity.class);
                // Request code 100 must match the check in onActivityResult, or the picked country
                // is dropped.
                startActivityForResult(intent, 100);
            }
        });

        binding.nextButton.setOnClickListener(v -> {
            // Taps that come too quickly after the last one on this button id are dropped.
            if (ClickUtils.isFastClick(binding.nextButton.getId())) {
                return;
            }
            // An account that fails validation stops the flow before any terms check or network
            // call.
            if (!AccountInputValidator.validateAccount(RegisterActivity.this, viewModel.account.getValue())) {
                return;
            }

            // Without prior agreement, a dialog asks first. Confirming sets agreed to true, shows
            // the checked image and continues down the same submit path.
            if (viewModel.agreed.getValue()) {
                onTermsAgreed();
            } else {
                MessageTipDialog dialog = new MessageTipDialog(RegisterActivity.this);
                dialog.setOnConfirm(() -> {
                    viewModel.agreed.setValue(true);
                    binding.agreeCheckBox.setImageResource(R.mipmap.quec_login_check_box_on);
                    onTermsAgreed();
                });
                dialog.setContent(getString(R.string.quec_login_agree_goon));
                dialog.show();
            }
        });

        binding.agreeCheckBox.setOnClickListener(v -> {
            // The image is chosen from the value before the flip, so an agreed box is redrawn
            // unchecked and an unagreed box checked. The next line then inverts the flag.
            if (viewModel.agreed.getValue()) {
                updateAgreementCheckBox();
            } else {
                binding.agreeCheckBox.setImageResource(com.galrenex.basic.ui.R.drawable.quec_basic_ui_cb_on);
            }
            viewModel.agreed.setValue(!viewModel.agreed.getValue());
        });

        binding.editAccountButton.setOnClickListener(v -> showInputView());

        binding.codeInputView.setFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onFinish(String content) {
                // Fires once the code view reports a complete entry, so the code is stored and
                // submitted without any extra button.
                viewModel.code.setValue(content);
                submitVerificationCode();
            }
        });

        binding.resendView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Resetting to 60 here is what restarts the visible countdown. If the timer
                // already exists, startResendCountdown creates no new one, and the running timer
                // resumes counting on its next tick.
                resendCountdown = 60;
                binding.codeInputView.getFocus();
                requestVerificationCode();
            }
        });
    }

    private void onTermsAgreed() {
        submitRegistration();
    }

    private void submitRegistration() {
        viewModel.submitRegister(viewModel.account.getValue());
    }

    private void setCurrentCountry(Country country) {
        Logger.debug("RegisterActivity", "setCurrentCountry: " + country);
        if (country == null) {
            return;
        }

        // The country is also saved through CountryStore, so initCountry shows it again on the
        // next launch.
        binding.countryText.setText(LoginRegion.formatCountryName(country));
        viewModel.internationalCode.setValue(country.getInternationalCode());
        CountryStore.INSTANCE.saveCountry(country);
    }

    private void requestVerificationCode() {
        // An '@' marks the account as e-mail and anything else as phone. onCodeSentChanged and
        // submitVerificationCode use the same test.
        if (viewModel.account.getValue().contains("@")) {
            viewModel.sendEmailCode();
        } else {
            viewModel.sendPhoneCode();
        }
    }

    private void startResendCountdown() {
        // Only the first call schedules a timer. Later calls do nothing and rely on
        // resendCountdown having been reset.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer thread is not the UI thread, so each tick posts its view changes
                    // back to the UI thread.
                    runOnUiThread(new Runnable() {
                        @SuppressLint("StringFormatInvalid")
                        @Override
                        public void run() {
                            // Example with resendCountdown = 60: the first tick, one second in,
                            // shows 59 with the button disabled, and the sixtieth tick shows 0.
                            // The sixty-first tick enables the button with the plain "get again"
                            // text. Later ticks keep re-applying that enabled state each second.
                            if (resendCountdown > 0) {
                                resendCountdown--;
                                binding.resendView.setText(getResources().getString(R.string.quec_login_code_get_again_by_time, "" + resendCountdown));
                                binding.resendView.setTextColor(getResources().getColor(R.color.quec_login_verification_color));
                                binding.resendView.setClickable(false);
                            } else {
                                binding.resendView.setClickable(true);
                                binding.resendView.setText(getString(R.string.quec_login_code_get_again));
                                binding.resendView.setTextColor(getResources().getColor(com.galrenex.ui.config.R$color.M1));
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    private void updateAgreementCheckBox() {
        boolean darkMode = QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance());
        if (darkMode) {
            binding.agreeCheckBox.setImageResource(R.mipmap.quec_login_check_box_off_dark);
        } else {
            binding.agreeCheckBox.setImageResource(R.mipmap.quec_login_check_box_off);
        }
    }

    /**
     * Passes the account, the code, the international code and type 1 to SetPasswordActivity. This
     * screen is not finished, so back returns here.
     */
    private void navigateToSetPassword(Boolean success) {
        if (success) {
            Intent intent = new Intent();
            intent.putExtra("userName", viewModel.account.getValue());
            intent.putExtra("code", viewModel.code.getValue());
            intent.putExtra("internationalCode", viewModel.internationalCode.getValue());
            intent.putExtra("type", 1);
            intent.setClass(this, SetPasswordActivity.class);
            startActivity(intent);
        } else {
            binding.codeInputView.getFocus();
        }
    }

    // 1 and 2 carry their own message, 3 and 4 are phone and e-mail format errors
    private void showToast(ToastModel toastModel) {
        // Types 1 and 2 are handled identically. Any type outside 1–4 shows nothing.
        if (toastModel.getType() == 1) {
            ErrorNotifier.showError(toastModel.getMsg(), QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance()));
        } else if (toastModel.getType() == 2) {
            ErrorNotifier.showError(toastModel.getMsg(), QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance()));
        } else if (toastModel.getType() == 3) {
            ErrorNotifier.showError(R.string.quec_login_phone_error, QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance()));
        } else if (toastModel.getType() == 4) {
            ErrorNotifier.showError(R.string.quec_login_email_error, QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance()));
        }
    }

    private void showAccountExistsDialog() {
        // "Go login" opens LoginActivity without finishing this screen. Cancel closes the dialog
        // and returns to the account input.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        confirmDialog.setTitle(getResources().getString(R.string.quec_reminder));

        String message = getResources().getString(R.string.quec_login_reminder_account_existence);
        confirmDialog.setMessageStyle(message, 16, getResources().getColor(com.galrenex.ui.config.R$color.W1), true);
        confirmDialog.setYesButtonStyled(getResources().getString(R.string.quec_go_login), getResources().getColor(com.galrenex.ui.config.R$color.M1), () -> {
            startActivity(new Intent().setClass(this, LoginActivity.class));
            confirmDialog.dismiss();
        });
        confirmDialog.setNoButton(getResources().getString(R.string.quec_cancel), getResources().getColor(com.galrenex.ui.config.R$color.W1), () -> {
            confirmDialog.dismiss();
            showInputView();
        });
        confirmDialog.show();
        // Title visibility is set only after show() has been called.
        confirmDialog.setTitleVisibility(1);
    }

    private void showInputView() {
        binding.accountGroup.setVisibility(View.VISIBLE);
        binding.codeGroup.setVisibility(View.GONE);
        // Clearing the flag makes the next back press close the screen.
        codeSent = false;
    }

    private void onCodeSentChanged(Boolean success) {
        // A false value changes nothing, so the account step stays visible.
        if (success) {
            ErrorNotifier.showSuccess(R.string.quec_verify_code_has_been_sent, QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance()));
            binding.accountGroup.setVisibility(View.GONE);
            binding.codeGroup.setVisibility(View.VISIBLE);
            codeSent = true;

            String account = viewModel.account.getValue();
            if (account.contains("@")) {
                binding.codeHintText.setText(getString(R.string.quec_login_code_email_success) + LoginRegion.getSeparator(this) + account);
            } else {
                binding.codeHintText.setText(getString(R.string.quec_login_code_phone_success) + LoginRegion.getSeparator(this) + account);
            }

            // Setting 60 before the start call covers both cases: a new timer counts down from 60,
            // and an existing timer restarts from 60.
            resendCountdown = 60;
            startResendCountdown();
        }
    }

    private void submitVerificationCode() {
        // In the Chinese region, e-mail accounts use submitCode and phone accounts use
        // submitPhoneCode. Other regions use submitCode for both. Each call passes 2.
        if (LoginRegion.isChinese()) {
            if (viewModel.account.getValue().contains("@")) {
                viewModel.submitCode(this, 2);
            } else {
                viewModel.submitPhoneCode(this, 2);
            }
        } else {
            viewModel.submitCode(this, 2);
        }
    }

    private void initCountry() {
        // getInternationalCode is called on the saved country without a null check, so
        // CountryStore must return a country here.
        Country country = CountryStore.INSTANCE.getSavedCountry();
        binding.countryText.setText(LoginRegion.formatCountryName(country));
        // The saved country sets the international code before any request is sent. The picker is
        // hidden when LoginRegion.isChinese() is true.
        viewModel.internationalCode.setValue(country.getInternationalCode());
        if (LoginRegion.isChinese()) {
            binding.countryLayout.setVisibility(View.GONE);
        } else {
            binding.countryLayout.setVisibility(View.VISIBLE);
        }
    }
}
