/*
 * Runs the system settings screen: it binds a settings layout to a FamilyModeViewModel and turns
 * the view model's LiveData into UI changes, while click handlers open other screens or show
 * confirm dialogs. The field familyModeEnabled is the shared state. It is set from the loaded
 * family config and flipped after each switch result. It is read by the family row click and by
 * updateFamilyModeSwitch to pick the dialog and the switch image. A switch change is requested
 * through the view model, and its outcome comes back through the switchState observer. Any
 * operationCode emission ends in logoutToLogin. onResume refreshes the upgrade count and cache
 * size, and onDestroy dismisses any dialog still held.
 */
package com.galrenex.business.personal.center.activity;

import common.LoginState;
import common.CacheUtils;
import common.PushUnregisterHelper;

import family.FamilyModeDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;
import cache.ClearCacheEvent;
import listener.ClickListener;
import click.DebouncedClickListener;
import dialog.ConfirmDialog;
import feedback.FamilyManageNavigator;
import app.log.Logger;
import login.LoginManager;
import notifier.ErrorNotifier;
import onekey.OneKeyLoginHelper;
import panel.PanelNavigator;
import preference.PreferenceStore;
import privacy.UpgradeDeviceListNavigator;
import router.ActivityRouter;
import websocket.bridge.WebSocketClient;

import devicemodule.ServiceRegistry;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.device.list.api.RefreshDeviceListEvent;
import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.api.FamilyModeChangeEvent;
import com.galrenex.business.personal.center.databinding.QuecPersonalCenterSystemSettingsBinding;
import com.galrenex.business.personal.center.viewModel.FamilyModeViewModel;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.oem.config.common.QuecUserCenterMainModel;
import com.galrenex.oem.config.common.QuecUserCenterSubModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.oem.config.utils.QuecUserCenterConfigUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

public class SystemSettingActivity extends QuecBaseVMActivity<QuecPersonalCenterSystemSettingsBinding, FamilyModeViewModel> {

    /**
     * Prompt for turning family mode on, built once in initFamilyDialog; showFamilyDialog assumes
     * it is non-null, so initFamilyDialog must run before any family row click.
     */
    private FamilyModeDialog familyDialog;
    /**
     * Local mirror of the family mode setting; it stays false until the config observer fires,
     * which only happens when home mode loads the config.
     */
    private boolean familyModeEnabled = false;
    /**
     * Holds whichever confirm dialog was built last, either the clear-cache one or the
     * close-family one, because both methods assign this field.
     */
    private ConfirmDialog closeFamilyDialog = null;
    private ConfirmDialog signOutDialog = null;

    @NonNull
    @Override
    public QuecPersonalCenterSystemSettingsBinding createBinding() {
        return QuecPersonalCenterSystemSettingsBinding.inflate(getLayoutInflater());
    }


    @NonNull
    @Override
    protected Class<FamilyModeViewModel> getViewModelClass() {
        return FamilyModeViewModel.class;
    }


    /**
     * The callbacks are bound to this activity as lifecycle owner, so they only run while the
     * activity is active.
     */
    @Override
    public void observeViewModel() {
        viewModel.familyModeConfig.observe(this, familyModeConfigModel -> {
            familyModeEnabled = familyModeConfigModel.getEnabledFamilyMode();
            updateFamilyModeSwitch();
        });
        // The emitted value is ignored, and every emission is treated as a completed toggle. The
        // branch reads the state from before the toggle: if mode was on, it has just been closed,
        // so the stored familyId is removed. If it was off, it has just been opened and the screen
        // finishes.
        viewModel.switchState.observe(this, boo -> {
            if (familyModeEnabled) {
                ToastUtil.showToast(SystemSettingActivity.this, getString(R.string.quec_family_close_success));
                PreferenceStore.getInstance().remove("familyId");
            } else {
                ToastUtil.showToast(SystemSettingActivity.this, getString(R.string.quec_family_open_success));
                finish();
            }
            // The flip comes after the branch so the branch sees the old value. finish() does not
            // return early, so the new value is still stored, broadcast and drawn even when the
            // screen is closing.
            familyModeEnabled = !familyModeEnabled;
            PreferenceStore.getInstance().put("familyModeEnabled", familyModeEnabled);
            EventBus.getDefault().post(new FamilyModeChangeEvent(familyModeEnabled));
            updateFamilyModeSwitch();
        });
        // The badge text is capped, so 5 shows "5" and 150 shows "99+". Zero or a negative count
        // hides both badges. A positive count shows only the badge that matches the current theme.
        viewModel.countValue.observe(this, fullCount -> {
            if (fullCount > 0) {
                String num = String.valueOf(fullCount);
                if (fullCount > 99) {
                    num = "99+";
                }
                if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
                    binding.tvDeviceUpgradeNumDark.setVisibility(View.VISIBLE);
                    binding.tvDeviceUpgradeNumDark.setText(num);
                } else {
                    binding.tvDeviceUpgradeNum.setVisibility(View.VISIBLE);
                    binding.tvDeviceUpgradeNum.setText(num);
                }
            } else {
                binding.tvDeviceUpgradeNumDark.setVisibility(View.GONE);
                binding.tvDeviceUpgradeNum.setVisibility(View.GONE);
            }
        });
        // The emitted integer is not inspected, so any value starts the logout flow.
        viewModel.operationCode.observe(this,integer -> logoutToLogin());
    }

    @Override
    public void initData() {
        // The service section is laid out first, and the family dialog is built before any
        // listener that can show it is attached.
        updateServiceItems();
        initFamilyDialog();
        binding.titleBar.setLeftClickListener(v -> finish()).build();
        binding.rlPolicyManager.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent(SystemSettingActivity.this, PolicyManagerActivity.class);
                SystemSettingActivity.this.startActivity(intent);
            }
        });
        binding.rlFamilyManage.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                FamilyManageNavigator.getInstance().openFeedback(SystemSettingActivity.this.context);
            }
        });

        binding.rlPowerManage.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                Intent intent = new Intent(SystemSettingActivity.this, SystemPermissionActivity.class);
                SystemSettingActivity.this.startActivity(intent);
            }
        });
        binding.llClearCache.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showClearCacheDialog();
            }
        });

        binding.rlPushSetting.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent(context, PushSettingActivity.class);
                startActivity(intent);
            }
        });
        binding.rlDarkMode.setOnClickListener(new DebouncedClickListener() {

            @Override
            protected void onDebouncedClick(View v) {
                Intent intent = new Intent(context, DarkModeSettingActivity.class);
                startActivity(intent);
            }
        });

        binding.rlAccountSecurity.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                Intent intent = new Intent(context, AccountsSecurityActivity.class);
                startActivity(intent);
            }
        });
        binding.tvQuit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showSignOutDialog();
            }
        });
        // The quit label colour is chosen once here, so a theme change only shows after the screen
        // is rebuilt.
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.tvQuit.setTextColor(getResources().getColor(com.galrenex.ui.config.R$color.M4));
        } else {
            binding.tvQuit.setTextColor(getResources().getColor(com.galrenex.ui.config.R$color.M2));
        }
        binding.tvCache.setText(CacheUtils.getCacheSize(context));
        // The family switch row and the config load happen only in home mode. Otherwise
        // familyModeEnabled stays false and the switch is never redrawn here.
        if (QuecOemAppConfig.INSTANCE.getBusiness().isHomeMode()) {
            binding.rlFamilyModeSwitch.setVisibility(View.VISIBLE);
            binding.rlFamilyModeSwitch.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Closing asks for confirmation through a confirm dialog. Opening shows the
                    // family dialog, whose go button sends the request.
                    if (familyModeEnabled) {
                        showCloseFamilyModeDialog();
                    } else {
                        showFamilyDialog(true);
                    }
                }
            });
            viewModel.loadConfig();
        }
        // The dark mode row is made visible only when the display mode equals 2; otherwise it
        // keeps its layout visibility.
        if (QuecOemAppConfig.INSTANCE.getBusiness().getDisplayMode() == 2) {
            binding.rlDarkMode.setVisibility(View.VISIBLE);
        }

        binding.rlUpgrade.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                UpgradeDeviceListNavigator.INSTANCE.openPrivacy(context);
            }
        });
        // The call and SMS push rows hand the work to the view model with this context.
        binding.rlCallPush.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                viewModel.openPhonePush(context);
            }
        });
        binding.rlSmsPush.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                viewModel.openSmsPush(context);
            }
        });
    }

    /**
     * Hides the whole service section, meaning its header, divider and both push rows, when there
     * is no settings model or its config list is empty. Otherwise it shows the header and lets
     * each row decide its own visibility.
     */
    private void updateServiceItems() {
        QuecUserCenterMainModel mainModel = QuecOemAppConfig.userCenter.getSettings();
        if (mainModel == null || mainModel.getConfigs().isEmpty()) {
            binding.tvExquisitelyService.setVisibility(View.GONE);
            binding.vExquisitelyService.setVisibility(View.GONE);
            binding.rlSmsPush.setVisibility(View.GONE);
            binding.rlCallPush.setVisibility(View.GONE);
            return;
        }
        binding.tvExquisitelyService.setVisibility(View.VISIBLE);
        binding.vExquisitelyService.setVisibility(View.VISIBLE);
        bindServiceItem(binding.rlCallPush, binding.tvCallPush, "user_center_call");
        bindServiceItem(binding.rlSmsPush, binding.tvSmsPush, "user_center_sms");
    }

    /**
     * Showing or cancelling happens only on a state change, so repeated calls with the same
     * argument do nothing.
     */
    private void showFamilyDialog(boolean show) {
        if (show) {
            if (!familyDialog.isShowing()) {
                familyDialog.show();
            }
        } else {
            if (familyDialog.isShowing()) {
                familyDialog.cancel();
            }
        }

    }

    private void initFamilyDialog() {
        familyDialog = new FamilyModeDialog(this);
        // The dialog is cancelled before the request is sent. The result arrives later through
        // switchState, which flips familyModeEnabled to true.
        familyDialog.setOnGoFamilyClickListener(new FamilyModeDialog.GoFamilyClickListener() {
            @Override
            public void onClick() {
                familyDialog.cancel();
                viewModel.updateSwitch(true);
            }
        });
        familyDialog.setOnLearnMoreClickListener(new FamilyModeDialog.LearnMoreClickListener() {
            @Override
            public void onClick() {
                // Opens the routed web view with a help URL from resources and a single-space
                // title, then closes the prompt.
                String url = getString(R.string.quec_business_family_helper);
                Bundle params = new Bundle();
                params.putString("url", url);
                params.putString("webView_title", " ");
                ActivityRouter.getInstance().open(context, "quec_privacy_policyweb_view_activity", params);
                familyDialog.cancel();
            }
        });
        familyDialog.setOnQuitClickListener(new FamilyModeDialog.QuitClickListener() {
            @Override
            public void onClick() {
                familyDialog.cancel();
            }
        });
    }

    /**
     * Looks up the config entry by key. If it is missing, the row is hidden. If it is present, the
     * row is shown and its title comes from the config util, so a row with no entry stays hidden
     * even when the section is visible.
     */
    private void bindServiceItem(ViewGroup container, TextView titleView, String itemName) {
        QuecUserCenterSubModel subModel = viewModel.findSubModel(itemName);
        if (subModel == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        titleView.setText(QuecUserCenterConfigUtil.INSTANCE.getServiceTitle(this, subModel.getTitle()));
    }

    /**
     * The clear-cache confirm is stored in closeFamilyDialog, so it replaces any close-family
     * dialog held there.
     */
    private void showClearCacheDialog() {
        closeFamilyDialog = new ConfirmDialog(this, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        closeFamilyDialog.setMessage(getResources().getString(R.string.quec_setting_clear, CacheUtils.getCacheSize(context)));
        // On confirm, setEmptyVisible(true) and onCacheCleared's setEmptyVisible(false) bracket
        // the work. The stored wifi_data is blanked and the push flag is removed before the cache
        // is cleared. The two events are posted last, so listeners react after the clearing has
        // run.
        closeFamilyDialog.setYesButton(null, () -> {
            Logger.i("SystemSettingActivity", "delete cache");
            closeFamilyDialog.dismiss();
            setEmptyVisible(true);
            PreferenceStore.getInstance().put("wifi_data", "");
            PreferenceStore.getInstance().remove("home_page_fragment_home_page_show_phone_sms_push");
            onCacheCleared();
            EventBus.getDefault().post(new RefreshDeviceListEvent());
            EventBus.getDefault().post(new ClearCacheEvent());
        });
        closeFamilyDialog.setNoAction(null, () -> closeFamilyDialog.dismiss());
        closeFamilyDialog.show();
    }

    /**
     * Clears the cache, then reads the size again so the label shows what remains. The success
     * toast uses the current dark mode flag.
     */
    private void onCacheCleared() {
        CacheUtils.clearCache(context);
        setEmptyVisible(false);
        binding.tvCache.setText(CacheUtils.getCacheSize(context));
        boolean isDarkMode = QuecDarkModeUtil.INSTANCE.isDarkMode(context);
        ErrorNotifier.showToast(context.getString(R.string.quec_setting_clear_done),
                com.galrenex.basic.ui.R.mipmap.quec_basic_ui_toast_success, isDarkMode);
    }

    /**
     * The family manage row is visible only while the mode is on, and the switch image follows the
     * same flag.
     */
    private void updateFamilyModeSwitch() {
        if (familyModeEnabled) {
            binding.rlFamilyManage.setVisibility(View.VISIBLE);
            binding.ivFamilyMode.setBackgroundResource(com.galrenex.basic.ui.R.drawable.quec_basic_ui_custom_switch_on);
        } else {
            binding.rlFamilyManage.setVisibility(View.GONE);
            binding.ivFamilyMode.setBackgroundResource(com.galrenex.basic.ui.R.drawable.quec_basic_ui_custom_switch_off);
        }
    }

    /**
     * Tears down the session first: it disconnects the WebSocket, notifies the main service and
     * clears the panels. Then it picks the login path. Password login is used when both one-key
     * credentials are empty, or when one-key login is unavailable. If only one credential is
     * empty, the flow goes on to the SIM check.
     */
    private void logoutToLogin() {
        ServiceRegistry.get(WebSocketClient.class).disconnect();
        app.service.MainServiceManager.getInstance().onLogout(this);
        PanelNavigator.getInstance().clearPanels();
        String appId = QuecOemAppConfig.INSTANCE.getThirdPlatform().getOnekeyLoginAppIdAndroid();
        String appKey = QuecOemAppConfig.INSTANCE.getThirdPlatform().getOnekeyLoginAppKeyAndroid();
        if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(appKey)) {
            LoginManager.getInstance().loginWithPassword(this);
            return;
        }
        if (!isOneKeyLoginAvailable()) {
            LoginManager.getInstance().loginWithPassword(this);
            return;
        }
        // One-key login runs only when a credential exists and the SIM check passes.
        LoginManager.getInstance().loginWithOneKey(this);
        OneKeyLoginHelper.INSTANCE.login(this);
    }

    /**
     * Available only when the SIM state is READY and the SIM country ISO is non-empty. For
     * example, a device with no SIM returns false and falls back to password login.
     */
    private boolean isOneKeyLoginAvailable() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String countryIso = telephonyManager.getSimCountryIso();
            return !TextUtils.isEmpty(countryIso);
        } else {
            return false;
        }
    }

    /**
     * This dialog is shown only while the mode is on, so !familyModeEnabled sends false here and
     * the result comes back through switchState.
     */
    private void showCloseFamilyModeDialog() {
        closeFamilyDialog = new ConfirmDialog(this, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        closeFamilyDialog.setTitle(getResources().getString(R.string.quec_family_pattern_close));
        closeFamilyDialog.setMessage(getResources().getString(R.string.quec_family_pattern_close_desc));
        closeFamilyDialog.setYesButton(getResources().getString(com.galrenex.ui.config.R$string.quec_close), () -> {
            closeFamilyDialog.dismiss();
            viewModel.updateSwitch(!familyModeEnabled);
        });
        closeFamilyDialog.setNoAction(null, () -> closeFamilyDialog.dismiss());
        closeFamilyDialog.show();
    }

    /**
     * On confirm, push unregistration navigation runs only when logged in, but refreshFamilyMode
     * runs in both cases. The title visibility is set after show().
     */
    private void showSignOutDialog() {
        signOutDialog = new ConfirmDialog(context, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        signOutDialog.setMessageStyle(getResources().getString(R.string.quec_user_signout_sure), 16, context.getResources().getColor(com.galrenex.ui.config.R$color.W1), true);
        signOutDialog.setYesButton(null, () -> {
            signOutDialog.dismiss();
            if (LoginState.isLoggedIn()) {
                PushUnregisterHelper.navigate(SystemSettingActivity.this);
            }
            viewModel.refreshFamilyMode();
        });
        signOutDialog.setNoAction(null, () -> signOutDialog.dismiss());
        signOutDialog.show();
        signOutDialog.setTitleVisibility(1);
    }

    /**
     * Dismisses any held dialogs so none outlives the destroyed activity's window. The family
     * dialog is only cancelled if it is showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closeFamilyDialog != null) {
            closeFamilyDialog.dismiss();
            closeFamilyDialog = null;
        }
        if (signOutDialog != null) {
            signOutDialog.dismiss();
            signOutDialog = null;
        }
        if (familyDialog != null) {
            showFamilyDialog(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.loadCount();
        binding.tvCache.setText(CacheUtils.getCacheSize(context));
    }
}
