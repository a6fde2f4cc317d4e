package com.galrenex.business.family;

import android.content.Context;

import com.hm.iou.lifecycle.annotation.AppLifecycle;
import com.galrenex.business.family.family.ui.FamilyManagerActivity;
import com.galrenex.business.family.home.ui.FamilyHomeFragment;
import com.galrenex.business.family.home.ui.MoveDeviceActivity;
import com.galrenex.business.family.home.ui.QuecFamilyHomeGuestFragment;
import com.galrenex.business.family.home.ui.QuecFamilySceneTabActivity;

import lifecycle.AppLifecycleCallback;

import router.ActivityRouter;

/**
 * Registers the family module's fragments, activities and RN service when the app starts. Callers
 * look them up by these string keys, so renaming a key breaks every lookup that uses it.
 */
@AppLifecycle
public class QuecFamilyRegister implements AppLifecycleCallback {
    @Override
    public void onCreate(Context context) {
        //家庭fragment
        ActivityRouter.getInstance().registerFragment("quec_family_fragment", FamilyHomeFragment.class);
        //家庭访客fragment
        ActivityRouter.getInstance().registerFragment("quec_family_guest_fragment", QuecFamilyHomeGuestFragment.class);
        //移动设备
        ActivityRouter.getInstance().registerActivity("quec_family_move_device_activity", MoveDeviceActivity.class);
        //家庭管理
        ActivityRouter.getInstance().registerActivity("quec_family_manager_activity", FamilyManagerActivity.class);
        //场景选择设备 (the scene and automation device picker in family mode)
        ActivityRouter.getInstance().registerActivity("scene_select_tab_family_activity", QuecFamilySceneTabActivity.class);
        // Not registered yet: the RN service "quec_family_service" (familyservice.DeviceListUtils,
        // the device list's family menus) and
        // "quec_family_set_group_activity" (GroupSetRoomActivity, for groups): those classes wait
        // on the device-list, scene and group work.
    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public int getPriority() {
        // The lifecycle framework reads this value to order module callbacks;
        // DeviceShareModelRegister returns 5.
        return 0;
    }
}
