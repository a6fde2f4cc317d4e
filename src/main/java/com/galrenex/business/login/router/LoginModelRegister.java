/*
 * Registers the login module's screens and services when the app is created, then starts the login
 * module. Four activity classes go into the activity router under string keys, and one class goes
 * into the RN service registry under "get_privacy_service_url". The other lifecycle callbacks are
 * empty, and the priority is a fixed constant.
 */
package com.galrenex.business.login.router;

import android.content.Context;

import com.hm.iou.lifecycle.annotation.AppLifecycle;
import com.galrenex.business.login.ui.BindPhoneEmailActivity;
import com.galrenex.business.login.ui.LoginActivity;
import com.galrenex.business.login.ui.RetrievePasswordActivity;
import com.galrenex.business.login.ui.UnBindPhoneEmailActivity;

import lifecycle.AppLifecycleCallback;

import login.LoginManager;

import router.ActivityRouter;

import privacy.PrivacyManager;

import registry.RnServiceRegistry;

@AppLifecycle
public class LoginModelRegister implements AppLifecycleCallback {
    @Override
    public void onCreate(Context context) {
        /**
         * 路由注册
         */
        ActivityRouter.getInstance().register("login_activity", LoginActivity.class);
        ActivityRouter.getInstance().register("retrieve_password_activity", RetrievePasswordActivity.class);
        ActivityRouter.getInstance().register("bind_phone_email_activity", BindPhoneEmailActivity.class);
        ActivityRouter.getInstance().register("unbind_phone_email_activity", UnBindPhoneEmailActivity.class);
        RnServiceRegistry.getInstance().register("get_privacy_service_url", PrivacyManager.class);
        // Runs last, so every key above is already registered by the time the login module is
        // started.
        LoginManager.getInstance().getModule(context).start();
    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public int getPriority() {
        return 5;
    }
}
