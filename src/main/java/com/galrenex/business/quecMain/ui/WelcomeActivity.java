/*
 * Launch screen that decides where the user goes when the app starts. onCreate may start crash
 * reporting, then checks the stored user-agreement flag. Without that flag an agreement dialog is
 * shown. With it, a stored login flag or a guest-mode config opens MainActivity; otherwise
 * navigateToLogin chooses between one-key login and the regular login flow. Every route except the
 * dialog itself finishes this activity. Font scaling goes through both attachBaseContext and
 * getResources, using the shared fontScale.
 */
package com.galrenex.business.quecMain.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.OneKeyLoginUtils;
import com.galrenex.business.quecMain.view.QuecAgreementDialogFragment;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.basic.common.utils.QuecNetworkUtil;

import app.log.Logger;
import app.logupload.LogUploadManager;
import com.galrenex.sdk.mvvm.FontScaleHelper;

import flags.BuildFlags;

import preference.PreferenceStore;

import push.PushManager;

import crashreport.SentryOptionsConfig;

import io.sentry.android.core.SentryAndroid;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import login.LoginManager;

import router.ActivityRouter;

import fcm.FcmTokenUploader;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Static, so one value is shared by all instances and read by both font-scaling overrides; a
     * change only reaches contexts and resources built after it.
     */
    static float fontScale = 1.0f;

    private void initSentry() {

        SentryAndroid.init(QuecBaseApp.getInstance(), new SentryOptionsConfig());
    }


    /**
     * One-key login needs at least one of id or key set (an id with an empty key still qualifies),
     * a ready SIM, device support and mobile data on; failing any of these falls back to the
     * regular login.
     */
    private void navigateToLogin() {

        String id = QuecOemAppConfig.INSTANCE.getThirdPlatform().getOnekeyLoginAppIdAndroid();
        String key = QuecOemAppConfig.INSTANCE.getThirdPlatform().getOnekeyLoginAppKeyAndroid();

        boolean isSupport = OneKeyLoginUtils.isSupported(this);
        if ((!TextUtils.isEmpty(id) || !TextUtils.isEmpty(key))
                && isSimReady() && isSupport && isMobileDataEnabled()) {
            // Stored session keys are removed before one-key login so it does not start on top of
            // an earlier session.
            clearSessionData(this);
            ActivityRouter.getInstance().navigate(this, "one_key_login_activity", new Bundle());
        } else {
            LoginManager.getInstance().startLogin(WelcomeActivity.this, new Bundle());
        }
        // Runs on both branches, so this activity leaves the back stack whichever login screen
        // opens.
        finish();
    }


    private void initSentryIfEnabled() {
        if (BuildFlags.INSTANCE.isSentryEnabled()) {
            initSentry();
        }
    }

    private void checkLoginStatus() {
        boolean isLogin = PreferenceStore.getInstance().get("isLogin", false);
        boolean isSupportGuest = QuecOemAppConfig.INSTANCE.getBusiness().isSupportGuestMode();
        // Guest mode skips login even when isLogin is false.
        if (isLogin || isSupportGuest) {
            goToMain();
        } else {
            navigateToLogin();
        }
    }

    /**
     * A SIM counts as ready only if its state is SIM_STATE_READY and it reports a non-empty
     * country ISO; a ready SIM with an empty ISO gives false.
     */
    private boolean isSimReady() {

        TelephonyManager tm = (TelephonyManager)  getSystemService(Context.TELEPHONY_SERVICE);
        boolean res = false;
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            res = !TextUtils.isEmpty(tm.getSimCountryIso());
        }
        return res;
    }


    private void checkUserAgreement() {

        // Defaults to false, so on a fresh install the dialog is shown before anything else.
        boolean hasAgree = PreferenceStore.getInstance().get("hasAgreeUserAgreement", false);
        if (!hasAgree) {
            showAgreementDialog();
        } else {
            checkLoginStatus();
        }
    }

    /**
     * Agree saves the flag and goes straight to the login choice without checking login status.
     * Guest saves it and opens the main screen. Disagree closes without saving, so the dialog
     * appears again on the next launch.
     */
    private void showAgreementDialog() {
        QuecAgreementDialogFragment dialog = new QuecAgreementDialogFragment();
        dialog.setCallback(new QuecAgreementDialogFragment.AgreementCallback() {
            @Override
            public void onAgree() {
                saveAgreementAccepted();
                navigateToLogin();
            }

            @Override
            public void onDisagree() {
                finish();
            }

            @Override
            public void onGuest() {
                saveAgreementAccepted();
                goToMain();
            }
        });
        dialog.showDialog(getSupportFragmentManager());
    }

    private void saveAgreementAccepted() {
        PreferenceStore.getInstance().put("hasAgreeUserAgreement", true);
    }

    private void goToMain() {
        startActivity(new Intent(WelcomeActivity.this, com.galrenex.business.quecMain.ui.MainActivity.class));
        finish();
    }


    /**
     * Any reflection failure is logged and gives false, which sends navigateToLogin to the regular
     * login.
     */
    public boolean isMobileDataEnabled() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {

            // getDataEnabled is not public API, so it is called by reflection
            Method getDataEnabledMethod = telephonyManager.getClass().getDeclaredMethod("getDataEnabled");

            if (getDataEnabledMethod != null) {

                return (boolean) getDataEnabledMethod.invoke(telephonyManager);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.error("WelcomeActivity", e.getMessage());
        }

        return false;
    }

    /**
     * Removes the login and family keys. In the "china" area it unregisters push; elsewhere it
     * uploads the stored FCM token, which is an empty string when none was saved.
     */
    public void clearSessionData(Context context) {

        PreferenceStore.getInstance().remove("familyModeEnabled");
        PreferenceStore.getInstance().remove("isLogin");
        PreferenceStore.getInstance().remove("familyId");
        PreferenceStore.getInstance().remove("familyRole");
        String area = QuecOemAppConfig.INSTANCE.getBasic().getArea();
        if ("china".equals(area)) {
            PushManager.getInstance().unregister(context);
        } else {
            String token = PreferenceStore.getInstance().get("fcm_token", "");
            FcmTokenUploader.getInstance().upload(context, token);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with fontScale before the activity uses it, so views
        // inflated later see the adjusted configuration.
        super.attachBaseContext(FontScaleHelper.INSTANCE.wrapContext(newBase, fontScale));
    }

    @Override
    public Resources getResources() {
        // Runs on every call, so resources fetched after attach are scaled by the same fontScale.
        return FontScaleHelper.INSTANCE.adjustResources(this, super.getResources(), fontScale);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reporting starts before any navigation, so it can capture errors from the dialog and
        // routing that follow.
        initSentryIfEnabled();
        checkUserAgreement();
        // The check runs asynchronously, and its callback may store "isOnline" after this activity
        // has already finished and moved on.
        QuecNetworkUtil.checkNetworkStatusAsync(isOnline -> {
            PreferenceStore.getInstance().put("isOnline", isOnline);
        }, WelcomeActivity.this);
        LogUploadManager.INSTANCE.cancelUpload(this);
    }
}
