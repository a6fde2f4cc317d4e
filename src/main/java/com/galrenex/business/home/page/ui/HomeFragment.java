/*
 * Chooses what the home page shows: the family page or the device page, depending on the
 * family-mode config loaded by the view model. The config observer drives the choice. Along the
 * way it handles a location-permission dialog whose outcome can also force the family page.
 * Showing the family page posts a no-permission event under two codes once; showing the device
 * page or destroying the fragment cancels them, and the noPermissionSent flag keeps the posts and
 * cancels paired. Sticky family-mode and no-permission events make the view model reload the
 * config, which starts the choice again.
 */
package com.galrenex.business.home.page.ui;

import family.FamilyPageProvider;

import org.greenrobot.eventbus.Subscribe;

import app.log.Logger;

import permission.PermissionHelper;

import preference.PreferenceStore;

import app.service.MainServiceManager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.business.family.api.event.FamilyNoPermissionEvent;
import com.galrenex.business.home.page.R;
import com.galrenex.business.home.page.databinding.QuecHomePageFragmentBinding;
import com.galrenex.business.home.page.viewmodel.HomeViewModel;
import com.galrenex.business.personal.center.api.FamilyModeChangeEvent;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.sdk.mvvm.fragment.QuecBaseVMFragment;

import dialog.LocationTipDialog;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页 Fragment
 *
 */
public class HomeFragment extends QuecBaseVMFragment<QuecHomePageFragmentBinding, HomeViewModel> {

    private Context hostActivity;
    private LocationTipDialog locationDialog;
    /**
     * True from the moment the two sticky events are posted until they are cancelled.
     */
    private boolean noPermissionSent = false;

    @NonNull
    @Override
    public QuecHomePageFragmentBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return QuecHomePageFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelNoPermissionEvents(); // 页面销毁时取消粘性事件
    }
    @Override
    public void showLoading(boolean loading) {
        super.showLoading(loading);
        Logger.debug(loading+"");
        // The loading and content views are always opposite: one visible, the other gone.
        if (loading){
            binding.loadingView.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
        }else {
            binding.loadingView.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initialize(@Nullable Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        // The activity is kept because the location dialog is built with it just below.
        hostActivity = getActivity();
        initLocationDialog();

        //空界面点击重试，重新请求接口
        binding.loadingView.setOnErrorViewListener(() -> {
            // Retrying reloads the family-mode config, and the config observer then picks the page
            // again.
            viewModel.refreshFamilyMode();
        });
    }

    @Override
    public void observeData() {
        // 监听切换家庭状态
        viewModel.familyModeConfig.observe(this, configModel -> {
            viewModel.onFamilyModeConfigLoaded();

            // The family page needs both the loaded config and the OEM home mode; if either is
            // false, the family IDs are cleared and the device page is shown.
            if (configModel.getEnabledFamilyMode() && QuecOemAppConfig.INSTANCE.getBusiness().isHomeMode()) {
                showFamilyFragment();
            } else {
                clearFamilyAndShowDevices();
            }
        });

        // 监听位置权限状态变化
        viewModel.showLocationDialog.observe(this, aBoolean -> {
            // A null value is ignored, so neither the dialog nor the page changes.
            if (aBoolean == null) return;

            updateLocationDialog(aBoolean);

            // false closes the dialog and counts as a refusal, while true shows it and passes in
            // the current GPS and permission state.
            if (!aBoolean) {
                onPermissionRefused();
                return;
            }

            if (locationDialog != null) {
                locationDialog.updateState(viewModel.gpsEnabled, viewModel.locationGranted);
            }
        });
    }

    private void replaceChildFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.frame, fragment)
                .commitNowAllowingStateLoss();
    }
    /**
     * 初始化定位提示弹窗
     */
    private void initLocationDialog() {
        locationDialog = new LocationTipDialog(hostActivity);
        locationDialog.setOnQuitClickListener(() -> {
            locationDialog.cancel();
            onPermissionRefused();
        });
        locationDialog.setOnGoSystemLocationClickListener(() -> {
            locationDialog.cancel();
            // The view model remembers this route; if the app-permission route was taken before,
            // leaving for settings ends the flow as a refusal instead of another check.
            viewModel.hasGoneToSystemLocation = true;
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
            if (viewModel.hasGoneToAppLocation) {
                onPermissionRefused();
            } else {
                viewModel.recheckLocation();
            }
        });
        locationDialog.setOnGoAppLocationClickListener(() -> {
            // This mirrors the settings button: the permission callback below refuses once the
            // settings route has been taken, so after both routes have been tried the flow ends on
            // the family page.
            viewModel.hasGoneToAppLocation = true;
            locationDialog.cancel();
            requestLocationPermission();
        });
    }

    
    /**
     * 清除家庭ID并显示设备列表
     */
    private void clearFamilyAndShowDevices() {
        // The stored family ID and role are removed before the device page takes the frame.
        PreferenceStore.getInstance().remove("familyId");
        PreferenceStore.getInstance().remove("familyRole");
        HomeDeviceFragment fragment = HomeDeviceFragment.newInstance(null);
        replaceChildFragment(fragment);
        cancelNoPermissionEvents();
    }

    // 取消所有无权限粘性事件
    private void cancelNoPermissionEvents() {
        // The guard makes cancelling repeatable, so later calls do nothing until the events are
        // posted again.
        if (!noPermissionSent) return;

        viewModel.cancelStickyEvent(5041);
        viewModel.cancelStickyEvent(5638);
        noPermissionSent = false;
    }

    private void requestLocationPermission() {
        PermissionHelper.with(this)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request((deniedForever, granted, denied) -> {
                    // The location state is updated from the app context before deciding, whatever
                    // the grant result was.
                    viewModel.updateLocationState(QuecBaseApp.getInstance());

                    if (this.viewModel.hasGoneToSystemLocation) {
                        onPermissionRefused();
                    } else {
                        this.viewModel.recheckLocation();
                    }
                });
    }

    private void updateLocationDialog(boolean show) {
        if (show) {
            // The isShowing checks make repeated values from the observer harmless.
            if (!locationDialog.isShowing()) locationDialog.show();
        } else {
            if (locationDialog.isShowing()) locationDialog.cancel();
        }
    }

    private void onPermissionRefused() {
        // The refusal is stored in preferences, and the family page is shown whatever the config
        // says.
        PreferenceStore.getInstance().put("is_refuse_permission", true);
        showFamilyFragment();
    }

    
    private void showFamilyFragment() {
        Bundle bundle = new Bundle();

        Fragment fragment = FamilyPageProvider.getInstance().getFamilyFragment(requireContext(), bundle);
        replaceChildFragment(fragment);

        sendNoPermissionEvents(); // 触发无权限事件
    }

    // 发送无权限粘性事件
    private void sendNoPermissionEvents() {
        // Guarded by noPermissionSent, so showing the family page again does not post the events a
        // second time.
        if (noPermissionSent) return;

        FamilyNoPermissionEvent event = new FamilyNoPermissionEvent();
        // The same event instance is posted under both codes.
        viewModel.postStickyEvent(5041, event);
        viewModel.postStickyEvent(5638, event);
        noPermissionSent = true;
    }
    

    /**
     * Only the GPS and permission state is seeded here; the page is chosen once the family-mode
     * config arrives.
     */
    @Override
    public void initViews() {
        // 初始化GPS状态
        viewModel.initLocationState(QuecBaseApp.getInstance());
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    /**
     * Being sticky, a change posted before this fragment registered still triggers a reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerFamilyModeChangeEvent(FamilyModeChangeEvent emptyEvent) {
        viewModel.refreshFamilyMode();
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerFamilyNoPermissionEvent(FamilyNoPermissionEvent stickyEvent) {
        // Reports status 0 to the main service before reloading the config.
        MainServiceManager.getInstance().onStatus(requireContext(), 0);
        viewModel.refreshFamilyMode();
    }

    @Override
    public void onResume() {
        // The view model is told about the resume before the base class handles it.
        viewModel.onPageResume();
        super.onResume();
    }

    /** The SMS push banner shows until the home page first pauses; the device page reads the flag on resume. */
    @Override
    public void onPause() {
        // The write happens only when the flag is still true, so later pauses change nothing.
        if (PreferenceStore.getInstance().get("home_page_fragment_home_page_show_phone_sms_push", true)) {
            PreferenceStore.getInstance().put("home_page_fragment_home_page_show_phone_sms_push", false);
        }
        super.onPause();
    }

    @NonNull
    @Override
    protected Class<HomeViewModel> getViewModelClass() {
        return HomeViewModel.class;
    }
}
