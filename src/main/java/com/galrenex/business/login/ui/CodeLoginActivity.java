/*
 * Runs a two-step sign-in by one-time code: the user enters a phone number or email and asks for a
 * code, then types the code, which is submitted as soon as the code view reports it complete.
 * Typed text and choices are pushed into the view model's live values. The activity reacts to
 * three view model events: toast messages, code-sent results and login results. A successful send
 * swaps the input panel for the code panel and starts a once-a-second countdown that gates the
 * resend link. A successful login stores the logged-in flag and routes to the main screen.
 */
package com.galrenex.business.login.ui;

import notifier.ErrorNotifier;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.DimenUtils;
import com.galrenex.basic.common.utils.StatusBarUtils;
import com.galrenex.business.login.R;
import com.galrenex.business.login.custom.VerificationCodeView;
import com.galrenex.business.login.databinding.QuecLoginActivityCodeLoginBinding;
import com.galrenex.business.login.model.ToastModel;
import com.galrenex.business.login.viewModel.CodeLoginViewModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import java.util.Timer;
import java.util.TimerTask;

import app.login.ui.ContactInputValidator;
import app.login.ui.LoginRegion;
import loginutils.LoginInputHelper;
import listener.ClickListener;
import preference.PreferenceStore;
import app.log.Logger;
import privacy.PrivacyManager;
import router.ActivityRouter;
import shape.ShapeDrawableUtils;

public class CodeLoginActivity extends QuecBaseVMActivity<QuecLoginActivityCodeLoginBinding, CodeLoginViewModel> {
    /**
     * Null whenever no countdown is running; startCountdown only creates a timer while this is
     * null, and back handling and onDestroy cancel and clear it.
     */
    private Timer countdownTimer = null;
    /**
     * Seconds left before resending is allowed; reset to 60 on each send result or resend tap and
     * decremented only by the timer tick on the main thread.
     */
    private int countdownSeconds = 60;
    /**
     * True while the code panel is shown, so back returns to the input panel instead of closing
     * the screen.
     */
    private boolean isCodeSent = false;


    @Override
    @NonNull
    public QuecLoginActivityCodeLoginBinding createBinding() {
        return QuecLoginActivityCodeLoginBinding.inflate(getLayoutInflater());
    }

    @Override
    public void observeData() {
        // LiveData delivers these events on the main thread while this activity is active, so each
        // handler below touches views directly.
        viewModel.toastEvent.observe(this, this::showToastMessage);

        viewModel.codeSentEvent.observe(this, this::onVerifyCodeSent);

        viewModel.loginResultEvent.observe(this, this::onLoginResult);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The field is cleared before listeners are attached, so this clearing does not reach the
        // text watcher or the view model account.
        binding.phoneInput.setText("");
        initListeners();
    }

    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        binding.backButton.setVisibility(View.VISIBLE);
        LoginInputHelper.bindCountryCode(this, binding.countryCodeView);
    }

    /**
     * A true result counts the account as email when it contains "@" and as phone otherwise,
     * reports the matching privacy version, stores the logged-in flag and asks the router for the
     * main screen with NEW_TASK and CLEAR_TASK flags. A false result only refocuses the code input
     * so the user can retype.
     */
    private void onLoginResult(Boolean loginResult) {
        if (loginResult) {
            // 判断登录类型：邮箱或手机号
            if (viewModel.account.getValue().contains("@")) {
                PrivacyManager.getInstance().uploadVersionsType7();
            } else {
                PrivacyManager.getInstance().uploadVersionsType2();
            }
            ErrorNotifier.showSuccess(R.string.quec_login_success, QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance()));
            // 返回到主页面
            PreferenceStore.getEditor().put("isLogin", Boolean.TRUE);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ActivityRouter.getInstance().navigate(this, "QUEC_MAIN_MAIN_ACTIVITY", intent);
        } else {
            binding.codeInput.getFocus();
        }
    }

    @Override
    @NonNull
    protected Class<CodeLoginViewModel> getViewModelClass() {
        return CodeLoginViewModel.class;
    }

    /**
     * Only a successful send with a non-empty account changes the screen: it hides the input
     * panel, shows the code panel, writes a hint built from the sent-to text, the region prefix
     * and the account, and restarts the 60-second countdown.
     */
    @SuppressLint("StringFormatInvalid")
    private void onVerifyCodeSent(Boolean isSuccess) {
        if (isSuccess) {
            ErrorNotifier.showSuccess(R.string.quec_verify_code_has_been_sent, QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance()));

            // 修改登录方式提示内容
            String account = viewModel.account.getValue();
            if (!TextUtils.isEmpty(account)) {
                //手机号验证码登录已发送到您的手机号：********
                binding.inputLayout.setVisibility(View.GONE);
                binding.codeLayout.setVisibility(View.VISIBLE);
                isCodeSent = true;
                binding.codeInput.getFocus();
                // 判断登录类型：邮箱或手机号
                if (account.contains("@")) {
                    binding.hintText.setText(getString(R.string.quec_login_code_email_success) + LoginRegion.getPrefix(CodeLoginActivity.this) + account);
                } else {
                    binding.hintText.setText(getString(R.string.quec_login_code_phone_success) + LoginRegion.getPrefix(CodeLoginActivity.this) + account);

                }
                // If a timer already exists, startCountdown leaves it running, so resetting the
                // count here is what restarts the visible countdown from 60.
                countdownSeconds = 60;
                binding.resendText.setText(getResources().getString(R.string.quec_login_code_get_again_by_time, "" + countdownSeconds));
                startCountdown();
            }
        }
    }

    /**
     * Type 2 shows the message carried by the model, type 3 shows the fixed phone-error string,
     * and any other type is ignored.
     */
    private void showToastMessage(ToastModel toastModel) {
        if (toastModel.getType() == 2) {
            ErrorNotifier.showError(toastModel.getMsg(), QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance()));
        } else if (toastModel.getType() == 3) {
            ErrorNotifier.showError(R.string.quec_login_phone_error, QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance()));
        }
    }

    /**
     * Package-visible so LoginClickListener can trigger the request after its own checks.
     */
    final void requestVerificationCode() {
        viewModel.requestCode();
    }

    /**
     * Back first undoes the code step, like the re-input button; only from the input panel does it
     * stop the countdown and close.
     */
    @Override
    public void onBackPressed() {
        if (isCodeSent) {
            binding.inputLayout.setVisibility(View.VISIBLE);
            binding.codeLayout.setVisibility(View.GONE);
            isCodeSent = false;
            return;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        finish();
    }

    @Override
    @RequiresApi(api = 23)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: with 180 dp converting to 540 px and a 72 px status bar, the header below
        // becomes 612 px tall.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight();
        Logger.i("LoginActivity--- height", statusBarHeight + "");

        // 动态计算header高度
        int headerHeight = DimenUtils.dpToPxRounded(180.0f) + statusBarHeight;
        ViewGroup.LayoutParams headerParams = binding.headerLayout.getLayoutParams();
        headerParams.height = headerHeight;
        binding.headerLayout.setLayoutParams(headerParams);

        // 状态栏高度
        RelativeLayout.LayoutParams topBarParams = (RelativeLayout.LayoutParams) binding.topBar.getLayoutParams();
        // Adds to the layout's own top margin so the top bar sits below the status bar; this runs
        // once per creation.
        topBarParams.topMargin += statusBarHeight;
        binding.topBar.setLayoutParams(topBarParams);

        // 设置背景
        Drawable background = ShapeDrawableUtils.build(ContextCompat.getColor(this, com.galrenex.ui.config.R$color.M1), 0.12f, ContextCompat.getColor(this, com.galrenex.ui.config.R$color.B1), 0.02f);
        binding.headerLayout.setBackground(background);

        // Starts the agreement box on its unchecked image for the current dark-mode setting.
        updateAgreeCheckBox();
    }

    /**
     * Sets only the unchecked image; callers set the checked image directly.
     */
    private void updateAgreeCheckBox() {

        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.agreeCheckBox.setImageResource(R.mipmap.quec_login_check_box_off_dark);
        } else {
            binding.agreeCheckBox.setImageResource(R.mipmap.quec_login_check_box_off);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void startCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            // The first tick fires one second after scheduling, then one per second; starting from
            // 60, the link reads 59 after the first tick and becomes clickable on the 61st tick,
            // once the count is already 0.
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer ticks run on the timer's own thread, so view updates are posted to the
                    // main thread, which also keeps every read and write of countdownSeconds on
                    // one thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (countdownSeconds > 0) {
                                countdownSeconds--;
                                binding.resendText.setText(getResources().getString(R.string.quec_login_code_get_again_by_time, "" + countdownSeconds));
                                binding.resendText.setTextColor(getResources().getColor(R.color.quec_login_verification_color));
                                binding.resendText.setEnabled(false);
                            } else {
                                // Once at zero the timer keeps firing, and each later tick
                                // reapplies this enabled state.
                                binding.resendText.setEnabled(true);
                                binding.resendText.setText(getString(R.string.quec_login_code_get_again));
                                binding.resendText.setTextColor(getResources().getColor(com.galrenex.ui.config.R$color.M1));

                            }
                        }
                    });
                }
            }, 1000, 1000); // 延迟1秒后开始，每隔1秒执行一次
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no tick reaches the views of a destroyed activity; the top back
        // button calls finish directly, so its timer is stopped here.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void initListeners() {
        binding.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed value becomes the view model account, which the code button, the
                // send handler and the login handler all read; the validator then updates the code
                // and clear buttons from it.
                String phone = s.toString().trim();
                viewModel.account.setValue(phone);
                ContactInputValidator.updatePhoneButtonWithClear(phone, binding.codeButton, binding.clearButton);
            }
        });
        // LoginClickListener handles the debounce, account check and agreement check before a code
        // is requested.
        binding.codeButton.setOnClickListener(new LoginClickListener(this));
        binding.agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is chosen from the state before the toggle below, so it shows the new
                // state: previously checked shows the unchecked image, previously unchecked the
                // checked one.
                if (viewModel.agreeChecked.getValue()) {
                    updateAgreeCheckBox();
                } else {
                    binding.agreeCheckBox.setImageResource(R.mipmap.quec_login_check_box_on);
                }
                viewModel.agreeChecked.setValue(!viewModel.agreeChecked.getValue());

            }

        });
        // Returns to the input panel without stopping the timer, so a running countdown keeps
        // ticking.
        binding.reinputButton.setOnClickListener(view -> {
            binding.inputLayout.setVisibility(View.VISIBLE);
            binding.codeLayout.setVisibility(View.GONE);
            isCodeSent = false;
        });
        binding.codeInput.setFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onFinish(String code) {
                // Submits as soon as the code view reports a complete code; 3 is passed to
                // submitCode as given.
                viewModel.verificationCode.setValue(code);
                viewModel.submitCode(3);
            }
        });
        // 重新发送验证码
        binding.resendText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Resets the count before requesting; the next tick of a running timer then shows
                // 59.
                countdownSeconds = 60;
                binding.codeInput.getFocus();
                viewModel.requestCode();
            }
        });
        binding.phoneInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                binding.lineView.setBackgroundColor(getResources().getColor(com.galrenex.ui.config.R$color.W5));
            } else {
                binding.lineView.setBackgroundColor(getResources().getColor(com.galrenex.ui.config.R$color.W6));
            }
        });
        // Focus lands on the phone field at start, so its underline takes the focused color.
        binding.phoneInput.requestFocus();
        // Closes directly, unlike onBackPressed, so the code panel is not unwound first; onDestroy
        // stops the timer.
        binding.backButton.setOnClickListener(view -> finish());
        binding.registerText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                startActivity(new Intent().setClass(CodeLoginActivity.this, RegisterActivity.class));
            }
        });
        binding.passwordLoginText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                startActivity(new Intent().setClass(CodeLoginActivity.this, LoginActivity.class));
            }
        });
        // Clearing goes through the text watcher, so the view model account becomes empty and the
        // buttons update.
        binding.clearButton.setOnClickListener(view -> binding.phoneInput.setText(""));
    }

}
