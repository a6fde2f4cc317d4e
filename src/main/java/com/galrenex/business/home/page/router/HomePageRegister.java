package com.galrenex.business.home.page.router;

import android.content.Context;

import com.galrenex.business.home.page.ui.HomeFragment;
import com.galrenex.business.home.page.ui.QuecHomeGuestFragment;
import com.galrenex.business.home.page.ui.SceneDeviceListActivity;
import com.galrenex.business.scene.edit.SceneEditActivity;
import com.galrenex.business.scene.fragment.QuecSmartFragment;
import com.galrenex.business.scene.fragment.QuecSmartGuestFragment;
import com.hm.iou.lifecycle.annotation.AppLifecycle;

import home.HomeFragmentProvider;
import lifecycle.AppLifecycleCallback;
import router.ActivityRouter;
import smart.SmartGuestProvider;

/** Registers the home tab's pages under the routes home.HomeFragmentProvider looks up. */
@AppLifecycle
public class HomePageRegister implements AppLifecycleCallback {
    @Override
    public void onCreate(Context context) {
        ActivityRouter.getInstance().registerFragment(HomeFragmentProvider.HOME_FRAGMENT_ROUTE, HomeFragment.class);
        ActivityRouter.getInstance().registerFragment(HomeFragmentProvider.HOME_GUEST_FRAGMENT_ROUTE, QuecHomeGuestFragment.class);
        // The main screen's intelligence tab: the scene and automation lists.
        ActivityRouter.getInstance().registerFragment("QUEC_SCENEINTELLIGENCE_FRAGMENT", QuecSmartFragment.class);
        ActivityRouter.getInstance().registerFragment(SmartGuestProvider.SMART_GUEST_FRAGMENT_ROUTE, QuecSmartGuestFragment.class);
        // The scene editor (extra "sceneId" edits that scene).
        ActivityRouter.getInstance().registerActivity("quec_scene_edit_activity", SceneEditActivity.class);
        // The scene and automation device picker outside family mode.
        ActivityRouter.getInstance().registerActivity("scene_select_activity", SceneDeviceListActivity.class);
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
