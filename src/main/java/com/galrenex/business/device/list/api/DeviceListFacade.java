/*
 * Singleton front for the device list that works in two ways. Screens and fragments are reached
 * through ActivityRouter by route names, with arguments under string keys. The data calls (update,
 * load, listener, refresh, state, show, clear) go to a DeviceListManager that getService takes
 * from RnServiceRegistry and keeps in a static field. getAdapter is the one data call that looks
 * the service up again each time.
 */
package com.galrenex.business.device.list.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.business.device.list.api.model.DeviceModel;

import java.io.Serializable;
import java.util.List;

import app.device.state.DeviceListEvent;
import app.device.state.DeviceStatus;
import router.ActivityRouter;
import registry.RnServiceRegistry;

public class DeviceListFacade extends DeviceListManager {
    /**
     * volatile, so that threads using the double-checked locking in getInstance never see a
     * half-built instance.
     */
    private static volatile DeviceListFacade instance;
    /**
     * Stays null until the registry returns a service, so a null lookup is tried again on the next
     * call.
     */
    private static DeviceListManager service = null;

    /**
     * The lock is taken only while instance is still null, so later calls read the field without
     * locking.
     */
    public static DeviceListFacade getInstance() {
        if (null == instance) {
            synchronized (DeviceListFacade.class) {
                if (null == instance) {
                    instance = new DeviceListFacade();
                }
            }
        }
        return instance;
    }

    /**
     * The check and the assignment share the class lock, so first calls made at the same time do
     * one lookup. The context is used only for that first lookup; later calls ignore it.
     */
    private static DeviceListManager getService(Context context) {
        synchronized (DeviceListFacade.class) {
            if (service == null) {
                service = (DeviceListManager) RnServiceRegistry.getInstance().getService(context, "quec_device_list_service");
            }
            return service;
        }
    }

    /**
     * May return null; getFragmentWithMenu and getFamilyFragment check for that.
     */
    public Fragment getListFragment(Context context, Bundle bundle) {
        return ActivityRouter.getInstance().getFragment(context, "quec_device_list_fragment", bundle);
    }

    @Override
    public void updateDevice(Context context, DeviceModel model) {
        getService(context).updateDevice(context, model);
    }

    /**
     * 获取设备列表适配器
     */
    public BaseQuickAdapter getDefaultAdapter(Context context) {
        return getAdapter(context, false);
    }

    public void openDeviceManagerForResult(Context context, Bundle bundle, int requestCode) {
        // Uses the same route as openDeviceManager, adding a request code for the result.
        ActivityRouter.getInstance().navigateForResult(context, "quec_device_list_device_manager", bundle, requestCode);
    }

    @Override
    public void loadDevices(List<DeviceModel> cards, boolean isLoadData, QuecCallback<List<DeviceModel>> loadCallback) {
        // loadDevices takes no context, so the application instance is used for the lookup.
        getService(QuecBaseApp.getInstance()).loadDevices(cards, isLoadData, loadCallback);
    }

    public void openSearch(Context context, Serializable info) {
        Intent intent = new Intent();
        // The family info goes into an Intent extra here, while openDeviceSelect puts it in a
        // Bundle.
        intent.putExtra("key_family_info", info);
        ActivityRouter.getInstance().navigate(context, "quec_device_list_activity_search", intent);
    }

    public void openDeviceManager(Context context, Bundle bundle) {
        ActivityRouter.getInstance().navigate(context, "quec_device_list_device_manager", bundle);
    }

    /** Opens the device manager on all devices of the family, to select devices there. */
    public void openDeviceSelect(Context context, Serializable familyInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_family_info", familyInfo);
        bundle.putBoolean("key_family_all", true);
        openDeviceManager(context, bundle);
    }
    
    @Override
    public void setDeviceListener(Context context, DeviceListEvent deviceListener) {
        getService(context).setDeviceListener(context, deviceListener);
    }

    @Override
    public BaseQuickAdapter getAdapter(Context context, boolean extraLoad) {
        // Goes to the registry on every call instead of using the cached field.
        DeviceListManager service = (DeviceListManager) RnServiceRegistry.getInstance().getService(context, "quec_device_list_service");
        return service.getAdapter(context, extraLoad);
    }

    @Override
    public void refreshDevices() {
        // Passes a null context, which reaches the registry only when no service is cached yet.
        getService(null).refreshDevices();
    }

    @NonNull
    @Override
    public DeviceStatus getDeviceState(QuecDeviceModel model, boolean isForce) {
        return getService(QuecBaseApp.getInstance()).getDeviceState(model, isForce);
    }

    /** Opens the device's panel (its detail page). */
    public void openDeviceDetail(Context context, DeviceModel model) {
        // The model is turned into a JSON string with GsonUtil, and the panel gets that string.
        panel.PanelNavigator.getInstance().openPanel(context, com.galrenex.basic.common.utils.GsonUtil.INSTANCE.toJson2(model));
    }

    /**
     * 访客设备列表
     */
    public Fragment getGuestFragment(Context context) {
        return ActivityRouter.getInstance().getFragment(context, "quec_device_list_guest_fragment", new Bundle());
    }

    /**
     * 打开设备管理
     */
    public void openDefaultDeviceManager(@NonNull Context context) {
        openDeviceManager(context, new Bundle());
    }

    public Fragment getFragmentWithMenu(Context context, Bundle bundle, boolean showMenu) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Writes into the caller's bundle, overwriting any "open_menu" entry already there.
        bundle.putBoolean("open_menu", showMenu);
        Fragment fragment = getListFragment(context, bundle);
        // A plain Fragment with the same arguments stands in when the router gives none, so the
        // result is never null.
        if (fragment == null) {
            fragment = new Fragment();
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    @Override
    public void onDeviceListShow(Context context) {
        getService(context).onDeviceListShow(context);
    }

    /**
     * 清楚之前设备
     */
    @Override
    public void clearDevices() {
        getService(QuecBaseApp.getInstance()).clearDevices();
    }

    /**
     * 家庭设备列表
     */
    public Fragment getFamilyFragment(Context context, Serializable familyInfo, Serializable roomInfo, boolean isAllFamily) {
        // Null family or room info is stored as null under its key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_family_info", familyInfo);
        bundle.putSerializable("key_room_info", roomInfo);
        bundle.putBoolean("key_family_all", isAllFamily);
        Fragment fragment = getListFragment(context, bundle);
        if (fragment == null) {
            fragment = new Fragment();
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
