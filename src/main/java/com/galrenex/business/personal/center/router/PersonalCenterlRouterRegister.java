/*
 * Registers this module's screens with the app router when the application is created, and applies
 * the saved dark-mode choice before any screen is shown. MyFragment, the guest fragment and
 * PhoneSmsPushNavFragment go in as fragments, and the information, settings, about, push and
 * feedback screens go in as activities. Each one is keyed by a string that callers pass to
 * ActivityRouter to open it. The other lifecycle callbacks do nothing, so the registrations and
 * the night mode stay in place for the life of the process.
 */
package com.galrenex.business.personal.center.router;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.hm.iou.lifecycle.annotation.AppLifecycle;
import com.galrenex.business.personal.center.activity.AboutUsActivity;
import com.galrenex.business.personal.center.activity.DarkModeSettingActivity;
import com.galrenex.business.personal.center.activity.FeedBackActivity;
import com.galrenex.business.personal.center.activity.PersonInfoActivity;
import com.galrenex.business.personal.center.activity.PushSettingActivity;
import com.galrenex.business.personal.center.activity.SystemSettingActivity;
import com.galrenex.business.personal.center.fragment.MyFragment;
import com.galrenex.business.personal.center.fragment.PhoneSmsPushNavFragment;
import com.galrenex.business.personal.center.fragment.QuecPersonalCenterGuestFragment;

import lifecycle.AppLifecycleCallback;
import preference.PreferenceStore;

import router.ActivityRouter;

@AppLifecycle()
public class PersonalCenterlRouterRegister implements AppLifecycleCallback {

    @Override
    public void onCreate(Context context) {
        //个人中心
        ActivityRouter.getRegistry().registerFragment("my_fragment", MyFragment.class);
        ActivityRouter.getRegistry().registerFragment("my_guest_fragment", QuecPersonalCenterGuestFragment.class);
        ActivityRouter.getRegistry().registerActivity("personal_center_information", PersonInfoActivity.class);
        ActivityRouter.getRegistry().registerActivity("personal_center_system_setting", SystemSettingActivity.class);
        ActivityRouter.getRegistry().registerActivity("personal_center_about_us", AboutUsActivity.class);
        ActivityRouter.getRegistry().registerActivity("personal_center_push_settings", PushSettingActivity.class);
        ActivityRouter.getRegistry().registerActivity("personal_center_feed_back", FeedBackActivity.class);

        ActivityRouter.getRegistry().registerFragment("personal_center_phone_sms_push_nav", PhoneSmsPushNavFragment.class);
        // The dark mode the settings saved (DarkModeSettingActivity) holds from the start.
        AppCompatDelegate.setDefaultNightMode(PreferenceStore.getInstance().get(DarkModeSettingActivity.NIGHT_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM));
    }

    /**
     * Nothing is released here; the router entries made in onCreate are never removed.
     */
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
        // The lifecycle dispatcher reads this fixed priority, and the dispatcher decides what the
        // value means for ordering against other callbacks.
        return 5;
    }
}
