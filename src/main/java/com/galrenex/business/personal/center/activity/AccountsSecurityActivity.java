/*
 * Shows the signed-in user's account bindings and lets the user change them: phone, email,
 * password, Google, Facebook and Twitter links, plus an entry to account cancellation. initView
 * decides which third-party rows exist, initData builds the dialogs and asks the view model for
 * the user, and observeData turns each view model update into row text, toasts or an error dialog.
 * onClick routes every row either to a LoginManager flow or to a confirmation dialog that calls
 * the view model. A successful bind or unbind, or any return carrying bindRequestCode, reloads the
 * user so the rows refresh. The userModel field is shared state: only the observer sets it, and
 * all clicks wait for it.
 */
package com.galrenex.business.personal.center.activity;

import flags.BuildFlags;
import dialog.ConfirmDialog;
import login.LoginManager;
import com.galrenex.basic.common.utils.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrenex.app.usersdk.bean.QuecUserModel;
import com.galrenex.basic.common.utils.FastClickFilter;
import com.galrenex.business.facebook.login.FacebookLoginClient;
import com.galrenex.business.google.login.GoogleLoginClient;
import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.databinding.QuecPersonalCenterActivityAccountsSecurityBinding;
import com.galrenex.business.personal.center.viewModel.AccountsSecurityViewModel;
import com.galrenex.business.twitter.login.TwitterLoginClient;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

/**
 * 账户安全 Activity
 */
public class AccountsSecurityActivity extends QuecBaseVMActivity<QuecPersonalCenterActivityAccountsSecurityBinding, AccountsSecurityViewModel> implements View.OnClickListener {
   private final String tag = this.getClass().getSimpleName();
   /**
    * Request code handed to LoginManager's phone and email bind and unbind flows; onActivityResult
    * matches it to reload the user whatever the result code.
    */
   private final int bindRequestCode = 0x1234;
   /**
    * Each dialog is created once in initData and reused, and every show method reconfigures the
    * same instance; messageDialog is the titled single-button notice, used for example when an
    * unbind is refused.
    */
   private ConfirmDialog messageDialog;
   /**
    * Confirmation shown before starting a third-party bind; its Yes action comes from the caller.
    */
   private ConfirmDialog bindConfirmDialog;
   /**
    * Confirmation shown before a third-party unbind; its Yes action dismisses it and calls the
    * view model.
    */
   private ConfirmDialog unbindConfirmDialog;
   /**
    * Single-button dialog that displays error messages from the view model.
    */
   private ConfirmDialog tipDialog;
   /**
    * Latest user from the view model; it is null until the first load arrives, and onClick ignores
    * every click while it is null.
    */
   private QuecUserModel userModel;

   // 第三方登录管理器
   private GoogleLoginClient googleLoginClient;
   /**
    * Each client is created only when its platform is supported in initThirdPartyLogin, so it
    * stays null exactly when its row is hidden.
    */
   private FacebookLoginClient facebookLoginClient;
   private TwitterLoginClient twitterLoginClient;

   @NonNull
   @Override
   protected Class<AccountsSecurityViewModel> getViewModelClass() {
      return AccountsSecurityViewModel.class;
   }

   @NonNull
   @Override
   public QuecPersonalCenterActivityAccountsSecurityBinding createBinding() {
      return QuecPersonalCenterActivityAccountsSecurityBinding.inflate(getLayoutInflater());
   }

   @Override
   public void initView(@Nullable Bundle savedInstanceState) {
      super.initView(savedInstanceState);

      // 初始化第三方登录
      initThirdPartyLogin();
      // 标志未启用时隐藏密码设置项
      if (!BuildFlags.INSTANCE.isEnabled()){
         // The password row is hidden when the flag is off, while third-party rows need the flag
         // off. With the flag on, the password row shows and every third-party row is hidden.
         binding.rlPassword.setVisibility(View.GONE);
      }

   }

   @Override
   public void initData() {
      // Dialogs are built before setupClickListeners runs, so no click handler can reach a null
      // dialog.
      tipDialog = new ConfirmDialog(this, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
      messageDialog = new ConfirmDialog(this, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
      bindConfirmDialog = new ConfirmDialog(this,com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
      unbindConfirmDialog = new ConfirmDialog(this,com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);

      // The loading state ends when the userModel observer receives the user.
      showLoading(true);
      viewModel.loadUserInfo(); // 加载数据

      setupClickListeners();
   }

   /**
    * 初始化第三方登录
    */
   private void initThirdPartyLogin() {
      // A platform counts as supported only when the flag is off and all of its config values are
      // non-empty. Example: with the flag off and an empty Twitter consumer secret, the Twitter
      // row is gone and twitterLoginClient stays null.
      boolean isDevelop = BuildFlags.INSTANCE.isEnabled();

      // Facebook needs both an app ID and a client token, Google needs only the server client ID,
      // and Twitter needs an app ID, a consumer key and a consumer secret.
      boolean isSupportFacebook = !isDevelop && !TextUtils.isEmpty(QuecOemAppConfig.INSTANCE.getThirdPlatform()
          .getFacebookLoginAppID()) && !TextUtils.isEmpty(
          QuecOemAppConfig.INSTANCE.getThirdPlatform().getFacebookLoginClientToken());
      boolean isSupportGoogle = !isDevelop && !TextUtils.isEmpty(QuecOemAppConfig.INSTANCE.getThirdPlatform()
          .getAndroidGoogleServerClientID());
      boolean isSupportTwitter = !isDevelop && !TextUtils.isEmpty(QuecOemAppConfig.INSTANCE.getThirdPlatform()
          .getTwitterLoginAppID())&& !TextUtils.isEmpty(QuecOemAppConfig.INSTANCE.getThirdPlatform().getTwitterLoginConsumerKey())&& !TextUtils.isEmpty(QuecOemAppConfig.INSTANCE.getThirdPlatform().getTwitterLoginConsumerSecret());

      // A supported platform creates its client and also shows the shared label and divider; an
      // unsupported one hides only its own row, so the check at the end settles the label.
      if (isSupportFacebook) {
         facebookLoginClient = new FacebookLoginClient(this, QuecOemAppConfig.INSTANCE.getThirdPlatform()
             .getFacebookLoginAppID(), QuecOemAppConfig.INSTANCE.getThirdPlatform().getFacebookLoginClientToken(), new FacebookLoginClient.FacebookLoginListener() {
         });
         binding.thirdPartyLabel.setVisibility(View.VISIBLE);
         binding.thirdPartyDivider.setVisibility(View.VISIBLE);
         binding.rlFacebook.setVisibility(View.VISIBLE);
      } else {
         binding.rlFacebook.setVisibility(View.GONE);
      }

      if (isSupportTwitter) {
         twitterLoginClient = new TwitterLoginClient(this, new TwitterLoginClient.TwitterLoginListener() {
         });
         binding.thirdPartyLabel.setVisibility(View.VISIBLE);
         binding.thirdPartyDivider.setVisibility(View.VISIBLE);
         binding.rlTwitter.setVisibility(View.VISIBLE);
      } else {
         binding.rlTwitter.setVisibility(View.GONE);
      }

      if (isSupportGoogle) {
         googleLoginClient = new GoogleLoginClient(this, new GoogleLoginClient.GoogleLoginListener() {
         });
         binding.thirdPartyLabel.setVisibility(View.VISIBLE);
         binding.thirdPartyDivider.setVisibility(View.VISIBLE);
         binding.rlGoogle.setVisibility(View.VISIBLE);
      } else {
         binding.rlGoogle.setVisibility(View.GONE);
      }

      // When no platform is supported the label and divider are hidden here; otherwise they keep
      // the layout's visibility.
      if (!isSupportFacebook && !isSupportTwitter && !isSupportGoogle) {
         binding.thirdPartyLabel.setVisibility(View.GONE);
         binding.thirdPartyDivider.setVisibility(View.GONE);
      }
   }

   /**
    * 更新用户数据到UI
    */
   private void updateUserInfo() {
      // A null or empty phone or email shows the not-bound text, otherwise the value itself. The
      // password row reads not set when isSetPwd is null or false. Each third-party row shows only
      // bound or not bound, judged by whether its user ID is empty. With no user the method
      // returns and the previous text stays.
      if (userModel == null) {
         return;
      }

      // 显示手机号
      binding.tvPhone.setText(userModel.getPhone() == null || TextUtils.isEmpty(userModel.getPhone()) ? getString(R.string.quec_not_bound) : userModel.getPhone());

      // 显示邮箱
      binding.tvEmail.setText(userModel.getEmail() == null || TextUtils.isEmpty(userModel.getEmail()) ? getString(R.string.quec_not_bound) : userModel.getEmail());

      // 显示密码状态
      binding.tvPassword.setText(getString(userModel.isSetPwd() == null || !userModel.isSetPwd() ? R.string.quec_not_set : R.string.quec_already_set));

      // 显示Google绑定状态
      binding.tvGoogle.setText(getString(userModel.getGoogleUserId() == null || TextUtils.isEmpty(userModel.getGoogleUserId()) ? R.string.quec_not_bound : R.string.quec_already_bound));

      // 显示Facebook绑定状态
      binding.tvFacebook.setText(getString(userModel.getFacebookUserId() == null || TextUtils.isEmpty(userModel.getFacebookUserId()) ? R.string.quec_not_bound : R.string.quec_already_bound));

      // 显示Twitter绑定状态
      binding.tvTwitter.setText(getString(userModel.getTwitterUserId() == null || TextUtils.isEmpty(userModel.getTwitterUserId()) ? R.string.quec_not_bound : R.string.quec_already_bound));
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Every result goes to the Facebook client when one exists, before the request code is
      // checked, so the Facebook flow and the phone/email flows share this callback.
      if (facebookLoginClient != null) {
         facebookLoginClient.onActivityResult(requestCode, resultCode, data);
      }
      // Any result code for bindRequestCode, including a cancel, shows loading and reloads the
      // user.
      if (requestCode == bindRequestCode) {
         showLoading(true);
         viewModel.loadUserInfo();
      }
   }

   @Override
   public void observeData() {
      viewModel.getUserModel().observe(this, userModel -> {
         // Each new user replaces the field, redraws every row and ends the loading state.
         this.userModel = userModel;
         updateUserInfo();
         showLoading(false);
      });

      // statusFlag reports a bind. True shows a toast and reloads, and loading lasts until the new
      // user arrives; false only clears loading.
      viewModel.getStatusFlag().observe(this, aBoolean -> {
         if (aBoolean) {
            ToastUtil.show(this, getString(R.string.quec_device_bind_success));
            viewModel.loadUserInfo();
         } else {
            showLoading(false);
         }
      });

      // successFlag reports an unbind and follows the same reload or clear-loading rule as
      // statusFlag.
      viewModel.getSuccessFlag().observe(this, aBoolean -> {
         if (aBoolean) {
            ToastUtil.show(this, getString(R.string.quec_login_unbind_success));
            viewModel.loadUserInfo();
         } else {
            showLoading(false);
         }
      });

      viewModel.getErrorMessage().observe(this, mess -> {
         // Null or empty messages are skipped; others open the tip dialog with a single
         // acknowledge button.
         if (!TextUtils.isEmpty(mess)) {
            showTipDialog(mess, getString(com.galrenex.ui.config.R$string.quec_key_i_know), com.galrenex.ui.config.R$color.M1);
         }
      });
   }

   @Override
   public void onClick(View view) {
      // Clicks inside the fast-click window, or before the first user load, are dropped.
      if (FastClickFilter.INSTANCE.isFastClick() || userModel == null) {
         return;
      }
      if (view.getId() == R.id.rlCancelAccount) {
         // True when any of the Google, Facebook or Twitter user IDs is non-empty; for example, a
         // Facebook ID alone gives true.
         boolean hasThirdLogin = !(userModel.getGoogleUserId() == null || TextUtils.isEmpty(userModel.getGoogleUserId())) || !(userModel.getFacebookUserId() == null || TextUtils.isEmpty(userModel.getFacebookUserId())) || !(userModel.getTwitterUserId() == null || TextUtils.isEmpty(userModel.getTwitterUserId()));
         Intent intent = new Intent(this, CancelAccountEntryActivity.class);
         intent.putExtra("hasThirdLogin", hasThirdLogin);
         startActivity(intent);
      } else if (view.getId() == R.id.rl_accounts_security_phone) {
         // An unbound phone starts the bind flow with bindPhoneEmail 1; the email branch puts 0
         // under the same key.
         if (userModel.getPhone() == null || TextUtils.isEmpty(userModel.getPhone())) {
            Bundle bundle = new Bundle();
            bundle.putInt("bindPhoneEmail", 1);
            LoginManager.getInstance().bindPhoneOrEmail(this, bundle, bindRequestCode);
         } else {
            // Boolean.TRUE.equals treats a null isOnlyLogin as false, so unbinding is refused only
            // when the model holds true.
            if (Boolean.TRUE.equals(userModel.isOnlyLogin())) {
               showMessageDialog(getString(R.string.quec_login_unbind_fail), getString(R.string.quec_login_unbind_fail_content), getString(com.galrenex.ui.config.R$string.quec_key_i_know), com.galrenex.ui.config.R$color.M1, 0);
            } else {
               Bundle bundle = new Bundle();
               bundle.putInt("unBindPhoneEmail", 1);
               // The trimmed phone goes to the unbind flow under bindRequestCode, so the screen
               // reloads on return.
               bundle.putString("phone", userModel.getPhone().trim());
               LoginManager.getInstance().unbindPhoneOrEmail(this, bundle, bindRequestCode);
            }
         }
      } else if (view.getId() == R.id.rl_accounts_security_email) {

         // Mirrors the phone branch, with 0 under both keys and the trimmed email under "email".
         if (userModel.getEmail() == null || TextUtils.isEmpty(userModel.getEmail())) {
            Bundle bundle = new Bundle();
            bundle.putInt("bindPhoneEmail", 0);
            LoginManager.getInstance().bindPhoneOrEmail(this, bundle, bindRequestCode);
         } else {
            if (Boolean.TRUE.equals(userModel.isOnlyLogin())) {
               showMessageDialog(getString(R.string.quec_login_unbind_fail), getString(R.string.quec_login_unbind_fail_content), getString(com.galrenex.ui.config.R$string.quec_key_i_know), com.galrenex.ui.config.R$color.M1, 0);
            } else {
               Bundle bundle = new Bundle();
               bundle.putInt("unBindPhoneEmail", 0);
               bundle.putString("email", userModel.getEmail().trim());
               LoginManager.getInstance().unbindPhoneOrEmail(this, bundle, bindRequestCode);
            }
         }
      } else if (view.getId() == R.id.rl_accounts_security_password) {
         // Setting a password needs at least one of email or phone. With neither, a notice with an
         // empty title asks the user to bind first.
         if ((userModel.getEmail() == null || TextUtils.isEmpty(userModel.getEmail()))&& (userModel.getPhone() == null || TextUtils.isEmpty(userModel.getPhone()))) {
            showMessageDialog("", getString(R.string.quec_bind_account_first), getString(com.galrenex.ui.config.R$string.quec_close), com.galrenex.ui.config.R$color.W1, 1);
         } else {
            Bundle bundle = new Bundle();
            // Email is preferred: when both are set, the email is passed as "account". This call
            // carries no request code, so returning from it does not trigger a reload.
            if(userModel.getEmail() != null && !TextUtils.isEmpty(userModel.getEmail())){
               bundle.putString("account", userModel.getEmail());
               LoginManager.getInstance().loginWithAccount(context, bundle);
            }else if(userModel.getPhone() != null && !TextUtils.isEmpty(userModel.getPhone())){
               bundle.putString("account", userModel.getPhone());
               LoginManager.getInstance().loginWithAccount(context, bundle);
            }
         }
      } else if (view.getId() == R.id.rl_accounts_security_google) {
         // 处理Google账户绑定/解绑逻辑
         if (userModel.getGoogleUserId() == null || TextUtils.isEmpty(userModel.getGoogleUserId())) {
            // 未绑定，显示绑定确认对话框
            showBindConfirm(getString(R.string.quec_login_need_bind_google), () -> startGoogleLogin());
         } else {
            // A bound Google account cannot be unbound while isOnlyLogin is true, the same rule as
            // for phone and email.
            if (Boolean.TRUE.equals(userModel.isOnlyLogin())) {
               showMessageDialog(getString(R.string.quec_login_unbind_fail), getString(R.string.quec_login_unbind_fail_content), getString(com.galrenex.ui.config.R$string.quec_key_i_know), com.galrenex.ui.config.R$color.M1, 0);
            } else {
               // 已绑定，显示解绑确认对话框
               showUnbindConfirm(getString(R.string.quec_login_need_unbind_google), () -> {
                  // The confirm action dismisses the dialog itself; loading then lasts until
                  // successFlag reports.
                  unbindConfirmDialog.dismiss();
                  showLoading(true);
                  viewModel.unbindGoogle();
               });
            }
         }
      } else if (view.getId() == R.id.rl_accounts_security_facebook) {
         // Facebook follows the Google pattern: an empty ID leads to the bind confirmation,
         // otherwise to the refusal check or the unbind confirmation.
         if (userModel.getFacebookUserId() == null || TextUtils.isEmpty(userModel.getFacebookUserId())) {
            // 未绑定，显示绑定确认对话框
            showBindConfirm(getString(R.string.quec_login_need_bind_facebook), () -> startFacebookLogin());
         } else {
            if (Boolean.TRUE.equals(userModel.isOnlyLogin())) {
               showMessageDialog(getString(R.string.quec_login_unbind_fail), getString(R.string.quec_login_unbind_fail_content), getString(com.galrenex.ui.config.R$string.quec_key_i_know), com.galrenex.ui.config.R$color.M1, 0);
            } else {
               // 已绑定，显示解绑确认对话框
               showUnbindConfirm(getString(R.string.quec_login_need_unbind_facebook), () -> {
                  unbindConfirmDialog.dismiss();
                  showLoading(true);
                  viewModel.unbindFacebook();
               });
            }
         }
      } else if (view.getId() == R.id.rl_accounts_security_twitter) {
         // Twitter follows the same bind, refusal and unbind pattern as Google and Facebook.
         if (userModel.getTwitterUserId() == null || TextUtils.isEmpty(userModel.getTwitterUserId())) {
            // 未绑定，显示绑定确认对话框
            showBindConfirm(getString(R.string.quec_login_need_bind_x), () -> startTwitterLogin());
         } else {
            if (Boolean.TRUE.equals(userModel.isOnlyLogin())) {
               showMessageDialog(getString(R.string.quec_login_unbind_fail), getString(R.string.quec_login_unbind_fail_content), getString(com.galrenex.ui.config.R$string.quec_key_i_know), com.galrenex.ui.config.R$color.M1, 0);
            } else {
               // 已绑定，显示解绑确认对话框
               showUnbindConfirm(getString(R.string.quec_login_need_unbind_x), () -> {
                  unbindConfirmDialog.dismiss();
                  showLoading(true);
                  viewModel.unbindTwitter();
               });
            }
         }
      }
   }

   /**
    * 设置点击事件监听器
    */
   private void setupClickListeners() {
      // The title bar's back action finishes the activity; every row below routes to onClick.
      binding.titleBar.setOnBackClickListener((v) -> finish()).build();
      binding.rlPhone.setOnClickListener(this);
      binding.rlPassword.setOnClickListener(this);
      binding.rlEmail.setOnClickListener(this);
      binding.rlCancelAccount.setOnClickListener(this);
      binding.rlGoogle.setOnClickListener(this);
      binding.rlFacebook.setOnClickListener(this);
      binding.rlTwitter.setOnClickListener(this);
   }

   /**
    * 显示绑定确认对话框
    */
   private void showBindConfirm(String title, ConfirmDialog.OnYesClickListener listener) {
      // The dialog is shown first, then configured, and refreshViews runs after every setter. The
      // No button only dismisses, so the caller's Yes listener must dismiss the dialog itself, as
      // the start methods do.
      bindConfirmDialog.show();
      bindConfirmDialog.setTitle(title);
      bindConfirmDialog.setYesButtonStyled(getString(com.galrenex.ui.config.R$string.quec_key_confirm), getResources().getColor(com.galrenex.ui.config.R$color.M1), listener);
      bindConfirmDialog.setNoButton(getString(com.galrenex.ui.config.R$string.quec_cancel), getResources().getColor(com.galrenex.ui.config.R$color.W1), () -> bindConfirmDialog.dismiss());
      bindConfirmDialog.setMessageVisibility(1);
      bindConfirmDialog.setTitleVisibility(View.VISIBLE);
      bindConfirmDialog.refreshViews();
   }

   /**
    * 显示解绑确认对话框
    */
   private void showUnbindConfirm(String title, ConfirmDialog.OnYesClickListener noListener) {
      // The parameter named noListener is attached to the Yes button; the No button only
      // dismisses.
      unbindConfirmDialog.show();
      unbindConfirmDialog.setTitle(title);
      unbindConfirmDialog.setYesButtonStyled(getString(com.galrenex.ui.config.R$string.quec_ota_conform), getResources().getColor(R.color.quec_personal_center_color_FF4219), noListener);
      unbindConfirmDialog.setNoButton(getString(com.galrenex.ui.config.R$string.quec_cancel), getResources().getColor(com.galrenex.ui.config.R$color.W1), () -> unbindConfirmDialog.dismiss());
      unbindConfirmDialog.setMessageVisibility(1);
      unbindConfirmDialog.setTitleVisibility(View.VISIBLE);
      unbindConfirmDialog.refreshViews();
   }

   /**
    * 开始Google登录
    */
   private void startGoogleLogin() {
      // The dialog is dismissed before sign-in starts. googleLoginClient is non-null here because
      // the Google row is shown only when the client was created, and sign-in receives the server
      // client ID from the OEM config.
      bindConfirmDialog.dismiss();
      showLoading(true); // 直接显示加载状态
      googleLoginClient.signIn(QuecOemAppConfig.INSTANCE.getThirdPlatform().getAndroidGoogleServerClientID());
   }

   /**
    * 开始Facebook登录
    */
   private void startFacebookLogin() {
      // The Facebook result returns through the forwarding in onActivityResult.
      bindConfirmDialog.dismiss();

      facebookLoginClient.startLogin();
   }

   /**
    * 开始Twitter登录
    */
   private void startTwitterLogin() {
      // Mirrors the Google start: the dialog closes, loading shows, and the client begins its
      // login.
      bindConfirmDialog.dismiss();
      showLoading(true); // 直接显示加载状态
      twitterLoginClient.login();
   }

   /**
    * The Yes button is hidden, so the No button labelled bnText is the only way to close the
    * dialog; the message is drawn at size 16.
    */
   private void showTipDialog(String message,String bnText,@ColorRes int color){
      tipDialog.show();
      tipDialog.setMessageStyle(message, 16, context.getResources().getColor(com.galrenex.ui.config.R$color.W1), true);
      tipDialog.setNoButton(bnText, getResources().getColor(color), () -> tipDialog.dismiss());
      tipDialog.setYesButtonVisibility(View.GONE);
      tipDialog.setTitleVisibility(1);
      tipDialog.refreshViews();
   }

   /**
    * visibility goes straight to setTitleVisibility; callers pass 0, the value of View.VISIBLE,
    * when they supply a title, and 1 with an empty title.
    */
   private void showMessageDialog(String title, String message,String bnText,@ColorRes int color,int visibility){
      messageDialog.show();
      messageDialog.setTitle(title);
      messageDialog.setMessage(message);
      messageDialog.setNoButton(bnText, getResources().getColor(color), () -> messageDialog.dismiss());
      messageDialog.setYesButtonVisibility(View.GONE);
      messageDialog.setTitleVisibility(visibility);
      messageDialog.refreshViews();
   }

   @Override
   protected void onResume() {
      // Only the superclass runs here; the user is reloaded by onActivityResult and the observers,
      // not on resume.
      super.onResume();
   }

}
