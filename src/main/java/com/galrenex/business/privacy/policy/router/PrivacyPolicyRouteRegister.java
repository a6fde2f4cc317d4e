package com.galrenex.business.privacy.policy.router;

import android.content.Context;

import com.galrenex.business.privacy.policy.WebViewActivity;
import com.hm.iou.lifecycle.annotation.AppLifecycle;

import lifecycle.AppLifecycleCallback;
import router.ActivityRouter;

/** Registers the web page screen (privacy policy, user agreement, help pages) under the route its callers open. */
@AppLifecycle()
public class PrivacyPolicyRouteRegister implements AppLifecycleCallback {

    @Override
    public void onCreate(Context context) {
        ActivityRouter.getRegistry().registerActivity("quec_privacy_policyweb_view_activity", WebViewActivity.class);
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int i) {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public int getPriority() {
        return 5;
    }
}
