/*
 * Shows the first screen of account cancellation. It writes the server date into the notice text,
 * in an order that depends on the language, and keeps the continue button in a countdown. The
 * countdown runs on a Timer thread that only posts messages to a Handler, so the button is updated
 * on the thread that created the activity. The title bar's right action and the continue button
 * both open a confirmation dialog, passing 1 or 2. Confirming either starts captcha submission for
 * a cached user with no email and no phone, or opens the operation activity with that value.
 */
package com.galrenex.business.personal.center.activity;

import apputils.AppNavigator;
import apputils.ServerTimeUtil;

import dialog.ConfirmDialog;

import listener.ClickListener;

import login.LoginManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.galrenex.app.usersdk.bean.QuecUserModel;
import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.databinding.QuecPersonalCenterCancelAccountEntryBinding;
import com.galrenex.business.personal.center.viewModel.PersonInfoViewModel;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import java.util.Timer;
import java.util.TimerTask;

public class CancelAccountEntryActivity extends QuecBaseVMActivity<QuecPersonalCenterCancelAccountEntryBinding, PersonInfoViewModel> {

    private ConfirmDialog dialog;
    private Timer countdownTimer;//计时器
    private TimerTask countdownTask;//计时任务
    /**
     * Holds milliseconds, despite the name. It starts at 10000 and drops by 1000 on each tick, and
     * the button shows the value divided by 1000 as seconds.
     */
    int countdownSeconds = 10000;
    int dayLimit = 2;
    private boolean hasThirdLogin = false;

    @Override
    public void observeViewModel() {
        viewModel.updateResult.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Null and 0 are ignored. Only result 5 starts login for a result with request
                // code 1, and every other value falls through without action.
                if (integer != null && integer != 0) {
                    switch (integer) {
                        case 5:
                            LoginManager.getInstance().startLoginForResult(CancelAccountEntryActivity.this, 1);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        viewModel.refreshUserInfo();
        // Set only when the launching intent carries hasThirdLogin as true. It later adds the
        // third-party sentence to the dialog message.
        if (getIntent() != null && getIntent().getBooleanExtra("hasThirdLogin", false)) {
            hasThirdLogin = true;
        }
        // Reads the year from characters 0–3, the month from 5–6 and the day from 8–9 of the
        // server date. For "zh" they are passed in year, month, day order, and otherwise in month,
        // day, year order. A string shorter than 10 characters makes substring throw, and
        // non-digits make parseInt throw.
        if("zh".equals(AppNavigator.getLanguage(context))){
            binding.dateText.setText(getString(R.string.quec_user_logout_attention_content_one, Integer.parseInt(ServerTimeUtil.getServerDate().substring(0, 4)),
                    Integer.parseInt(ServerTimeUtil.getServerDate().substring(5, 7)), Integer.parseInt(ServerTimeUtil.getServerDate().substring(8, 10))));
        }else {
            binding.dateText.setText(getString(R.string.quec_user_logout_attention_content_one, Integer.parseInt(ServerTimeUtil.getServerDate().substring(5, 7)),
                    Integer.parseInt(ServerTimeUtil.getServerDate().substring(8, 10)), Integer.parseInt(ServerTimeUtil.getServerDate().substring(0, 4))));

        }
        binding.sureButton.setText(getResources().getString(R.string.quec_user_logout_goon) + "10s");
        // The timer's first run has no delay, so the "10s" label set just above is replaced by
        // "9s" almost at once.
        startCountdown();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        binding.titleBar.setLeftClickListener(v -> finish())
                .setRightClickListener(v -> showCancelDialog(1))
                .apply();
        binding.sureButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showCancelDialog(2);
            }
        });
    }

    @NonNull
    @Override
    public QuecPersonalCenterCancelAccountEntryBinding createBinding() {
        return QuecPersonalCenterCancelAccountEntryBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<PersonInfoViewModel> getViewModelClass() {
        return PersonInfoViewModel.class;
    }


    /**
     * Created along with the activity, so it handles messages on that thread's looper. Trace:
     * 10000 goes to 9000 and shows "9s", and after ten ticks it reaches 0. At that point the
     * button becomes fully opaque and enabled, loses its seconds suffix, and the timers stop.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countdownSeconds -= 1000;
            binding.sureButton.setText(getResources().getString(R.string.quec_user_logout_goon) + countdownSeconds / 1000 + "s");
            if (countdownSeconds <= 0) {
                binding.sureButton.setAlpha(1.0f);
                binding.sureButton.setEnabled(true);
                binding.sureButton.setText(getResources().getString(R.string.quec_user_logout_goon));
                cancelTimers();
            }
        }
    };

    /**
     * Nulls each field after cancelling it, so a repeated call does nothing.
     */
    private void cancelTimers() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before pending messages are removed, so no new tick can be posted
        // after the queue is cleared and touch the binding of a destroyed activity.
        cancelTimers();
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //开始倒计时
    private void startCountdown() {
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(1);
            }
        };
        countdownTimer.schedule(countdownTask, 0, 1000);//每1000毫秒执行
    }

    /**
     * Returns false when no user is cached. Returns true only when the email and the phone are
     * both null or empty.
     */
    private boolean hasNoContactInfo() {
        QuecUserModel savedUser =QuecUserService.INSTANCE.getCachedUserModel();
        if(savedUser==null){
            return false;
        }
        if ((savedUser.getEmail()==null||TextUtils.isEmpty(savedUser.getEmail())) && (savedUser.getPhone()==null ||TextUtils.isEmpty(savedUser.getPhone()))) {
            return true;
        }
        return false;
    }

    private void showCancelDialog(int isSevenDay) {
        dialog = new ConfirmDialog(context, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        // A value of 1 uses the "goon" subtitle and any other value uses the "week" subtitle. Each
        // gets the third-party sentence appended when hasThirdLogin is set and the view model
        // reports that binding is needed.
        if (isSevenDay == 1) {
            if(hasThirdLogin && viewModel.needsAccountBinding()){
                dialog.setMessage(getResources().getString(R.string.quec_user_logout_toast_goon_subtitle)+getResources().getString(R.string.quec_user_logout_toast_third_subtitle));
            }else {
                dialog.setMessage(getResources().getString(R.string.quec_user_logout_toast_goon_subtitle));
            }
        } else {
            if(hasThirdLogin && viewModel.needsAccountBinding()){
                dialog.setMessage(getResources().getString(R.string.quec_user_logout_toast_week_subtitle)+getResources().getString(R.string.quec_user_logout_toast_third_subtitle));
            }else {
                dialog.setMessage(getResources().getString(R.string.quec_user_logout_toast_week_subtitle));
            }
        }

        // getColor returns a resolved color value, not a resource id, and that value is passed as
        // the confirm button's color.
        int resId = context.getResources().getColor(com.galrenex.ui.config.R$color.M4);//取消注销账号按钮颜色
        dialog.setTitle(context.getString(R.string.quec_user_logout_toast_title));
        dialog.setYesButtonStyled(context.getString(R.string.quec_user_logout_toast_btn_title), resId, () -> {
            dialog.cancel();
            // A user with no contact info is sent down the captcha path with captchaCode set to 1.
            // Everyone else opens the operation activity, which is given the same isSevenDay value
            // the dialog was built with.
            if(hasNoContactInfo()){
                viewModel.captchaCode.setValue(1);
                viewModel.submitCaptcha();
            }else {
                Intent intent = new Intent(CancelAccountEntryActivity.this, CancelAccountOperationActivity.class);
                intent.putExtra("isSevenDay", isSevenDay);
                startActivity(intent);
            }
        });

        dialog.setNoAction(null, () -> dialog.dismiss());
        dialog.show();
    }
}
