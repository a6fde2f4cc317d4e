/*
 * Drives a password-recovery screen: the user enters a phone number or email address, requests a
 * verification code, types the code, and on success is sent to SetPasswordActivity. Input and
 * navigation live in this activity, while requests, results and messages go through
 * RetrievePasswordViewModel, whose LiveData streams observeViewModel wires to private callbacks.
 * The screen toggles between an input layout and a code-sent layout, tracked by isCodeSent, which
 * onBackPressed and the close button use to step back. A single Timer, made on the first
 * successful send and cancelled in onDestroy, counts down countdownSeconds to gate the resend
 * text.
 */
package com.galrenex.business.login.ui;

import notifier.ErrorNotifier;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;

import app.login.ui.AccountInputValidator;
import app.login.ui.LoginRegion;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.business.login.R;
import com.galrenex.business.login.custom.VerificationCodeView;
import com.galrenex.business.login.databinding.QuecLoginActivityRetrievePasswordBinding;
import com.galrenex.business.login.model.ToastModel;
import com.galrenex.business.login.viewModel.RetrievePasswordViewModel;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import java.util.Timer;
import java.util.TimerTask;

import listener.ClickListener;
import dialog.ConfirmDialog;

/**
 * 找回密码
 * <p>
 * 负责用户通过手机号或邮箱找回账户密码
 * 提供验证码发送、倒计时重发、账号验证等功能
 * 支持手机号和邮箱两种找回方式
 * 根据区域显示不同文本内容
 */
public class RetrievePasswordActivity extends QuecBaseVMActivity<QuecLoginActivityRetrievePasswordBinding, RetrievePasswordViewModel> {

    /**
     * 验证码重发倒计时定时器
     */
    private Timer countdownTimer = null;

    /**
     * 验证码重发倒计时秒数
     */
    private int countdownSeconds = 60;

    /** 是否已发送验证码(控制界面显示状态) */
    private boolean isCodeSent = false;

    @Override
    protected @NonNull
    Class<RetrievePasswordViewModel> getViewModelClass() {
        return RetrievePasswordViewModel.class;
    }

    @Override
    public @NonNull
    QuecLoginActivityRetrievePasswordBinding createBinding() {
        return QuecLoginActivityRetrievePasswordBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

    }

    @Override
    public void initData() {
        // Region texts are applied before initViews, so when an account is passed in, initViews
        // can replace the title and register text set here.
        applyRegionTexts();
        initViews();
    }

    @Override
    public void onSystemInsetsChanged(@NonNull Insets insets) {
        // Left, right and bottom padding are forced to 0; only the top takes the status-bar inset.
        super.onSystemInsetsChanged(insets);
        // 设置根布局的 paddingTop 为状态栏高度，避免与状态栏重叠
        binding.rootLayout.setPadding(0, insets.top, 0, 0);
    }

    /**
     * 观察ViewModel中的各种事件数据
     * <p>
     * 包括Toast消息、验证码发送结果、导航事件等
     */
    @Override
    public void observeViewModel() {
        // 观察Toast消息数据
        viewModel.toastLiveData.observe(this, this::showToast);
        // 观察操作事件数据
        viewModel.actionEvent.observe(this, this::onActionEvent);
        // 观察验证码发送操作结果事件数据
        viewModel.codeSentEvent.observe(this, this::onVerifyCodeSent);
        // 观察导航事件数据
        viewModel.navigateEvent.observe(this, this::navigateToSetPassword);
    }

    /**
     * 处理操作事件数据变化回调
     * <p>
     * 根据不同的操作类型执行相应操作
     *
     * @param actionType 操作类型
     */
    private void onActionEvent(Integer actionType) {
        // 1 表示重发验证码
        if (actionType == 2) {
            // 显示账号未注册确认对话框
            showNotRegisteredDialog();
        } else if (actionType == 1) {
            // 重发验证码
            resendCode();
        }
    }

    /**
     * 验证码发送操作结果事件数据变化回调
     * <p>
     * 发送成功时切换到验证码输入界面并启动倒计时
     *
     * @param success 是否成功发送验证码
     */
    private void onVerifyCodeSent(Boolean success) {
        // Only a true result changes the screen; on false nothing here reacts, and any error is
        // left to the toast stream.
        if (success) {
            // 根据当前主题模式选择对应的Toast样式
            boolean isDarkMode = QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance());

            ErrorNotifier.showSuccess(R.string.quec_verify_code_has_been_sent, isDarkMode);
            // 切换到验证码输入界面
            binding.inputLayout.setVisibility(View.GONE);
            binding.codeSentLayout.setVisibility(View.VISIBLE);

            // Marks the code-sent state so back navigation returns to the input layout instead of
            // closing the activity.
            isCodeSent = true;

            // 更新发送提示文本
            String account = viewModel.account.getValue();

            // A "@" anywhere picks the email wording, which puts the account on a new line after
            // the colon; any other value is treated as a phone number and kept on one line.
            if (account.contains("@")) {
                String emailTipText = getString(R.string.quec_login_code_email_success);
                emailTipText = emailTipText+ ": \n" + account;
                binding.sentTipText.setText(emailTipText);
            } else {
                String phoneTipText = getString(R.string.quec_login_code_phone_success);
                phoneTipText = phoneTipText + ": " + account;
                binding.sentTipText.setText(phoneTipText);
            }
            // 启动倒计时
            countdownSeconds = 60;
            // Resets to 60 before starting; if the timer already exists, startCountdown adds
            // nothing and the running timer just counts down again from 60.
            startCountdown();
        }
    }

    /**
     * 显示Toast消息
     *
     * @param toastMsg Toast消息数据对象
     */
    private void showToast(ToastModel toastMsg) {
        // 根据当前主题模式选择对应的Toast样式

        boolean isDarkMode = QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance());

        // Types 1 and 2 both show the message text carried by the model, while 3 and 4 ignore it
        // and show fixed phone or email error strings; any other type shows nothing.
        if (toastMsg.getType() == 1) {
            ErrorNotifier.showError(toastMsg.getMsg(), isDarkMode);
        } else if (toastMsg.getType() == 2) {
            ErrorNotifier.showError(toastMsg.getMsg(), isDarkMode);
        } else if (toastMsg.getType() == 3) {
            // 手机号非法
            ErrorNotifier.showError(R.string.quec_login_phone_error, isDarkMode);

        } else if (toastMsg.getType() == 4) {
            // 邮箱地址非法
            ErrorNotifier.showError(R.string.quec_login_email_error, isDarkMode);
        }
    }

    /**
     * 导航到设置密码界面
     *
     * @param isVerifySuccess 验证码是否验证成功
     */
    private void navigateToSetPassword(Boolean isVerifySuccess) {
        if (isVerifySuccess) {
            // 跳转到设置密码页面
            Intent intent = new Intent();

            // These extras hand the account, the entered code and the area code to
            // SetPasswordActivity, which reads them under these keys.
            intent.putExtra("userName", viewModel.account.getValue());
            intent.putExtra("code", viewModel.code.getValue());
            intent.putExtra("internationalCode", viewModel.internationalCode.getValue());

            // The value 2 is passed as "type", the same number this screen passes to the verify
            // calls.
            intent.putExtra("type", 2);
            intent.setClass(this, SetPasswordActivity.class);
            // The intent is started with FLAG_ACTIVITY_NEW_TASK, and this activity is not
            // finished, so it stays on the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else {
            // On a failed verification the code input gets focus again so the user can retype.
            binding.codeInput.getFocus();
        }

    }

    /**
     * 启动倒计时
     * <p>
     * 用于控制验证码重发按钮的可用状态
     */
    private void startCountdown() {
        // A timer is only made once; later calls while it exists do nothing, so restarting the
        // count relies on resetting countdownSeconds elsewhere.
        if (countdownTimer == null) {
            countdownTimer = new Timer();

            // Fires after 1 second and then every second until onDestroy cancels it.
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on a background thread, so view changes are posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @SuppressLint("StringFormatInvalid")
                        @Override
                        public void run() {
                            // From 60, each tick decrements and shows the new value: the first
                            // tick shows 59 and the sixtieth shows 0. The next tick, about 61
                            // seconds in, takes the else branch, and because the timer keeps
                            // running, that branch is reapplied every second while the count stays
                            // at 0.
                            if (countdownSeconds > 0) {
                                countdownSeconds--;
                                // 更新重发按钮文本
                                binding.resendText.setText(getResources().getString(R.string.quec_login_code_get_again_by_time, countdownSeconds + ""));
                                binding.resendText.setTextColor(getResources().getColor(R.color.quec_login_verification_color));
                                binding.resendText.setClickable(false);

                            } else {
                                // 恢复重发按钮可用状态
                                binding.resendText.setClickable(true);
                                binding.resendText.setText(getString(R.string.quec_login_code_get_again));
                                binding.resendText.setTextColor(getResources().getColor(com.galrenex.ui.config.R$color.M1));
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    /**
     * 根据区域应用不同的文本内容
     * <p>
     * 内地版本与国际版本显示不同文本
     */
    private void applyRegionTexts() {
        // Any area other than "china", including a null value, takes the international texts.
        if ("china".equals(QuecOemAppConfig.INSTANCE.getBasic().getArea())) {
            // 内地版本
            binding.registerText.setText(getResources().getString(R.string.quec_login_sub_register));
            binding.accountInput.setHint(getResources().getString(R.string.quec_login_phone_email));
        } else {
            // 国际版本
            binding.registerText.setText(getResources().getString(R.string.quec_login_sub_register_international));
            binding.accountInput.setHint(getResources().getString(R.string.quec_login_phone_email_en));
        }
        // 设置标题文本
        binding.titleText.setText(getResources().getString(R.string.quec_login_retrieve_password));
    }

    /**
     *  校验验证码
     */
    private void verifyCode(){
        // With a family group, the account format picks email or phone verification; without one,
        // email verification is used whatever the account looks like.
        if (LoginRegion.hasFamilyGroup()) {
            if (viewModel.account.getValue().contains("@")) {
                viewModel.verifyEmailCode(this, 2);
            } else {
                viewModel.verifyPhoneCode(this, 2);
            }
        } else {
            viewModel.verifyEmailCode(this, 2);
        }
    }

    /**
     *  重置到原始状态
     */
    private void resetToInputState() {
        // Shows the account input again without clearing it or stopping the countdown timer.
        binding.inputLayout.setVisibility(View.VISIBLE);
        binding.codeSentLayout.setVisibility(View.GONE);

        isCodeSent = false;
    }

    /**
     * 初始化界面视图和事件监听器
     * <p>
     * 设置返回按钮点击事件
     * 设置账号输入框的文本变化监听器
     * 设置下一步按钮点击事件
     * 设置验证码输入相关事件
     * 设置重发验证码按钮点击事件
     * 设置焦点变化监听器
     */
    @SuppressLint("StringFormatInvalid")
    private void initViews() {
        // 设置返回按钮点击事件
        binding.backButton.setOnClickListener(v -> {
            finish();
        });

        // 监听输入内容
        binding.accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies every edit into the ViewModel's account, which all later send, resend and
                // verify calls read.
                viewModel.account.setValue(binding.accountInput.getText().toString());

                // 根据输入内容更新按钮状态
                AccountInputValidator.updatePasswordButtonWithClear(viewModel.account.getValue(), binding.nextButton, null);
            }
        });

        // 设置下一步按钮点击事件
        binding.nextButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                onNextClicked();
            }
        });
        // 设置关闭发送成功界面按钮点击事件
        binding.closeSentButton.setOnClickListener(v -> {
            // Closing the sent screen keeps the typed account, so a new request can be made at
            // once.
            resetToInputState();
        });
        binding.codeInput.setFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onFinish(String content) {
                // 记录验证码
                viewModel.code.setValue(content);
                // 校验验证码
                verifyCode();
            }
        });
        // 重发验证码文本点击事件
        binding.resendText.setText(getResources().getString(R.string.quec_login_code_get_again_by_time, countdownSeconds + ""));
        binding.resendText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // 重置倒计时为60秒
                countdownSeconds = 60;
                binding.codeInput.getFocus();
                // 调用重发验证码方法
                resendCode();
            }
        });

        binding.accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Colour W5 marks the focused field and W6 the unfocused one.
                    binding.inputContainer.setBackgroundColor(getResources().getColor(com.galrenex.ui.config.R$color.W5));
                } else {
                    binding.inputContainer.setBackgroundColor(getResources().getColor(com.galrenex.ui.config.R$color.W6));
                }
            }
        });

        // An empty default means no preset account, so the next button starts disabled.
        String defaultAccount = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            defaultAccount = extras.getString("account", "");
        }

        // 传入默认账号情况下，根据账号校验按钮状态
        if (!TextUtils.isEmpty(defaultAccount)) {
            // These texts replace the ones set earlier by applyRegionTexts.
            binding.titleText.setText(getString(R.string.quec_user_verify_reset_password));
            binding.registerText.setText(getString(R.string.quec_user_verify_reset_password_tips));
            // setText fires the TextWatcher above, so viewModel.account also receives the preset
            // value.
            binding.accountInput.setText(defaultAccount);
            // The field is locked so the preset account cannot be edited.
            binding.accountInput.setEnabled(false);
            // Set after setText, so the button ends enabled at full opacity whatever state the
            // watcher gave it.
            binding.nextButton.setEnabled(true);
            binding.nextButton.setAlpha(1.0f);
        }else{
            // 禁用按钮，调整透明度
            binding.nextButton.setEnabled(false);
            // 0.45 alpha shows the disabled state until the watcher enables the button.
            binding.nextButton.setAlpha(0.45f);
        }
    }

    /**
     * 重发验证码
     * <p>
     * 根据当前账号格式判断发送邮箱验证码还是手机号验证码
     */
    private void resendCode() {
        // Picks the resend channel the same way as requestCodeForAccount: a "@" means email,
        // anything else means phone.
        if (viewModel.account.getValue().contains("@")) {
            viewModel.resendEmailCode();
        } else {
            viewModel.resendPhoneCode();
        }
    }

    /**
     * 显示账号未注册的确认对话框
     */
    private void showNotRegisteredDialog() {
        ConfirmDialog dialog = new ConfirmDialog(RetrievePasswordActivity.this, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        dialog.setTitle(getResources().getString(R.string.quec_reminder));
        // The message is set at size 16 in colour W1, with a true flag passed as the last
        // argument.
        dialog.setMessageStyle(getResources().getString(R.string.quec_login_no_register), 16, getResources().getColor(com.galrenex.ui.config.R$color.W1), true);
        dialog.setYesButtonStyled(getResources().getString(R.string.quec_login_go_to_register), getResources().getColor(com.galrenex.ui.config.R$color.M1), new ConfirmDialog.OnYesClickListener() {
            @Override
            public void onClick() {
                // 跳转注册页面
                Intent intent = new Intent();
                // Opens RegisterActivity on top of this screen without finishing it.
                intent.setClass(RetrievePasswordActivity.this, RegisterActivity.class);
                startActivity(intent);

                dialog.dismiss();
            }
        });
        dialog.setNoButton(getResources().getString(R.string.quec_cancel), getResources().getColor(com.galrenex.ui.config.R$color.W1), new ConfirmDialog.OnNoClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();

                // 自动切换回输入界面
                resetToInputState();
            }
        });
        dialog.show();
        // Title visibility is set after show, with 1 as its argument.
        dialog.setTitleVisibility(1);
    }

    @Override
    public void onBackPressed() {
        // While the code-sent layout is showing, back returns to account input instead of leaving
        // the screen.
        if(isCodeSent){
            // 返回到初始界面
            resetToInputState();
        } else {
            finish();
        }
    }

    /**
     * 处理下一步按钮点击事件
     * <p>
     * 验证账号信息并请求相应的验证码
     */
    private void onNextClicked() {
        // The validator decides whether a request goes out; on a failed check no code is
        // requested.
        if (AccountInputValidator.validateAccount(this, viewModel.account.getValue())) {
            requestCodeForAccount();
        }
    }

    /**
     * 请求账号验证码
     * <p>
     * 根据账号格式判断发送邮箱验证码还是手机号验证码
     */
    private void requestCodeForAccount() {
        String account = viewModel.account.getValue();

        // A "@" anywhere means an email code; any other input is sent as a phone code.
        if (account.contains("@")) {
            viewModel.sendEmailCode();
        } else {
            // 发送手机号验证码
            viewModel.sendPhoneCode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            // Cancelling stops the timer's scheduled ticks so none post view updates after
            // destruction; nulling the field lets the timer object be released.
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
}
