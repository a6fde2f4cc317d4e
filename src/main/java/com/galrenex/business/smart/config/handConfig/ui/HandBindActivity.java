/*
 * Runs a manual device search and pairing screen. The Wi-Fi and product extras are copied into the
 * view model, a search is started, and the activity reacts to the view model's live data. A
 * successful pairing opens the edit-device screen. A failure shows a panel with a mapped reason
 * and guide list. Missing permissions bring up Bluetooth or location dialogs, and Wi-Fi
 * credentials are collected either through the net-config activity or a WifiInfoHelper dialog. A
 * Bluetooth state receiver restarts the search, and onDestroy stops it and unregisters the
 * receiver.
 */
package com.galrenex.business.smart.config.handConfig.ui;

import kotlin.Unit;

import app.pairing.SearchedDevice;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import click.DebouncedClickListener;
import dialog.ConfirmDialog;
import app.log.Logger;
import app.logupload.LogUploadManager;
import app.pairing.PairingDeviceInfo;
import app.pairing.PairingError;
import panel.PanelNavigator;
import preference.PreferenceStore;
import router.ActivityRouter;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.device.panel.api.entity.QuecDevicePanelInfo;
import com.galrenex.business.smart.config.R;
import com.galrenex.business.panel.broadcast.PanelBluetoothReceiver;
import com.galrenex.business.smart.config.customView.dialog.LocationDialog;
import com.galrenex.business.smart.config.customView.dialog.BluetoothTipDialog;
import com.galrenex.business.smart.config.databinding.QuecSmartConfigActivityHandBindBinding;
import com.galrenex.business.smart.config.device.edit.EditDeviceActivity;
import com.galrenex.business.smart.config.device.fail.DeviceFailGuideAdapter;
import com.galrenex.business.smart.config.device.fail.DeviceFailMapper;
import com.galrenex.business.smart.config.device.fail.DeviceFailMapper.DeviceFailInfo;
import com.galrenex.business.smart.config.device.fail.DeviceFailMapper.FailScene;
import com.galrenex.business.smart.config.device.netConfig.QuecDeviceNetConfigActivity;
import com.galrenex.business.smart.config.handConfig.viewModel.HandBindViewModel;
import com.galrenex.business.scan.code.utils.PermissionSettingsUtils;
import com.galrenex.business.smart.config.utils.ConfigUiUtils;
import com.galrenex.business.smart.config.utils.DeviceUtil;
import com.galrenex.business.smart.config.utils.PermissionUtils;
import com.galrenex.business.smart.config.utils.WifiInfoHelper;
import com.galrenex.business.smart.config.utils.WifiRecordUtils;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.oem.config.common.QuecUserCenterSubModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HandBindActivity extends QuecBaseVMActivity<QuecSmartConfigActivityHandBindBinding, HandBindViewModel> {


    /**
     * Created in initData; the visibility helpers and observers call into it without a null check.
     */
    private BluetoothTipDialog bluetoothDialog;
    private LocationDialog locationDialog;
    private String familyId;
    private String roomId;
    private ConfirmDialog searchTimeoutDialog;
    /**
     * Non-null copy of the view model's product key, used for the log upload path and the reset
     * page extras.
     */
    private String productKey = "";
    /**
     * Registered in initData and unregistered then nulled in onDestroy, so the receiver is
     * released at most once.
     */
    private PanelBluetoothReceiver bluetoothReceiver = null;
    /**
     * Shared by initView, which attaches it and its link listeners, and showFailGuides, which
     * refills its list on each failure.
     */
    private final DeviceFailGuideAdapter guideAdapter = new DeviceFailGuideAdapter();

    @NonNull
    @Override
    public QuecSmartConfigActivityHandBindBinding createBinding() {
        return QuecSmartConfigActivityHandBindBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<HandBindViewModel> getViewModelClass() {
        return HandBindViewModel.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        // The view model fields are filled here, before startSearch runs at the end of this
        // method.
        readIntentExtras();
        // Both values default to an empty string when absent and are only passed on to
        // EditDeviceActivity.
        familyId = PreferenceStore.getInstance().getString("familyId", "");
        roomId = PreferenceStore.getInstance().getString("room_id", "");
        initBluetoothDialog();
        initLocationDialog();
        registerBluetoothReceiver();
        bindClickListeners();
        // System back goes through handleBack, so an exit confirmation appears while the search
        // layout is visible.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        });
        Logger.info("*****************开启手动配网***********111****");
        // The dialogs and receiver are created before the search starts, since the observers
        // reacting to its results call into bluetoothDialog and locationDialog.
        startSearch();

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        binding.rvGuideStrategies.setLayoutManager(new LinearLayoutManager(this));
        binding.rvGuideStrategies.setAdapter(guideAdapter);
        // Both links open the same web-view route with different string resources; an empty URL is
        // passed as "" and the title as a single space, and Unit.INSTANCE is returned because the
        // listener is a Kotlin function type.
        guideAdapter.setOnFirstLinkClickListener(() -> {
            String url = getResources().getString(R.string.quec_smart_config_fail_h5_page2);
            Bundle bundle = new Bundle();
            bundle.putString("url", TextUtils.isEmpty(url) ? "" : url);
            bundle.putString("webView_title", " ");
            ActivityRouter.getInstance().navigate(HandBindActivity.this, "quec_privacy_policyweb_view_activity", bundle);
            return Unit.INSTANCE;
        });
        guideAdapter.setOnSecondLinkClickListener(() -> {
            String url = getResources().getString(R.string.quec_smart_config_fail_h5_page4);
            Bundle bundle = new Bundle();
            bundle.putString("url", TextUtils.isEmpty(url) ? "" : url);
            bundle.putString("webView_title", " ");
            ActivityRouter.getInstance().navigate(HandBindActivity.this, "quec_privacy_policyweb_view_activity", bundle);
            return Unit.INSTANCE;
        });
        // Reset views start hidden; updateResetButton decides tvResetGuide after a failure and
        // keeps tvGoResetDevice hidden.
        binding.tvGoResetDevice.setVisibility(View.GONE);
        binding.tvGoResetDevice.setText(getString(R.string.quec_smart_config_go_reset_device) + " >");
        binding.tvResetGuide.setVisibility(View.GONE);
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.titleView.setLeftIcon(R.mipmap.quec_back_arrow_dark);
        } else {
            binding.titleView.setLeftIcon(R.mipmap.quec_back_arrow);
        }
        // The title bar's back arrow shares handleBack with the system back button.
        binding.titleView.setLeftClickListener(v -> handleBack())
                .build();
    }

    /**
     * The enable-Bluetooth intent is only started after the view model reports the Bluetooth
     * permission as granted.
     */
    @SuppressLint("MissingPermission")
    private void initBluetoothDialog() {
        bluetoothDialog = new BluetoothTipDialog(context);
        bluetoothDialog.setOnQuitClickListener(() -> bluetoothDialog.cancel());
        bluetoothDialog.setOnGoSystemBlueToothClickListener(() -> {
            // Environment state is refreshed first so bluetoothPermissionGranted reflects the
            // current grant before it is read.
            viewModel.updateEnvironmentState(context);
            if (viewModel.bluetoothPermissionGranted) {
                bluetoothDialog.cancel();
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivity(intent);
            } else {
                ToastUtil.showToast(context, getString(R.string.quec_please_open_app_ble_first));
            }
        });
        // A granted result restarts the search and a denied one opens the app settings; the dialog
        // is cancelled in both cases.
        bluetoothDialog.setOnGoAppBlueToothClickListener(() -> PermissionUtils.requestBluetoothPermission(this, result -> {
            if (result.getData()) {
                startSearch();
            } else {
                PermissionSettingsUtils.openSettings(this);
            }
            bluetoothDialog.cancel();
        }));
    }

    /**
     * Same shape as the Bluetooth dialog: system button opens location source settings, app button
     * requests the permission and restarts the search on grant.
     */
    private void initLocationDialog() {
        locationDialog = new LocationDialog(context);
        locationDialog.setOnQuitClickListener(() -> locationDialog.cancel());
        locationDialog.setOnGoSystemLocationClickListener(() -> {
            locationDialog.cancel();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        });
        locationDialog.setOnGoAppLocationClickListener(() -> PermissionUtils.requestLocationPermission(this, result -> {
            if (result.getData()) {
                startSearch();
            } else {
                PermissionSettingsUtils.openSettings(this);
            }
            locationDialog.cancel();
        }));
    }

    @Override
    public void observeData() {
        // A null value is ignored, pair status 2 goes to the edit page, and any other status flips
        // to the fail layout, shows the error and stops the search.
        viewModel.firstDevice.observe(this, deviceInfo -> {
            if (deviceInfo == null) {
                return;
            }
            if (deviceInfo.getPairStatus() == 2) {
                openEditDevice();
                return;
            }
            binding.layoutBinding.setVisibility(View.GONE);
            binding.layoutFail.setVisibility(View.VISIBLE);
            handlePairError(deviceInfo);
            viewModel.stopSearch();
        });

        // Only a finished search with a null or empty device list counts as a timeout, giving the
        // near-empty failure plus the timeout dialog; a finished search with devices changes
        // nothing here.
        viewModel.searchFinished.observe(this, finished -> {
            if (finished != null && finished) {
                if (viewModel.foundDevices == null || viewModel.foundDevices.size() == 0) {
                    binding.layoutBinding.setVisibility(View.GONE);
                    binding.layoutFail.setVisibility(View.VISIBLE);
                    showNearEmpty();
                    showSearchTimeoutDialog();
                }
            }
        });

        // True shows the Bluetooth dialog and pushes the enabled and permission flags into it;
        // false cancels it through setBluetoothDialogVisible and then also dismisses it.
        viewModel.permissionWarning.observe(this, show -> {
            if (show != null) {
                setBluetoothDialogVisible(show);
                if (!show) {
                    bluetoothDialog.dismiss();
                } else if (bluetoothDialog != null) {
                    bluetoothDialog.setStatus(viewModel.bluetoothEnabled, viewModel.bluetoothPermissionGranted);
                }
            }
        });

        // Drives the location dialog; when shown, it receives the location permission and location
        // service flags.
        viewModel.bleUnavailable.observe(this, show -> {
            if (show != null) {
                setLocationDialogVisible(show);
                if (show && locationDialog != null) {
                    locationDialog.setStatus(viewModel.locationPermissionGranted, viewModel.locationServiceEnabled);
                }
            }
        });

        // A bindable device is handed to the net-config activity through static companion setters
        // before it starts, with key_mode 2 for binding mode three and 1 otherwise; other devices
        // get the WifiInfoHelper dialog.
        viewModel.pairedDeviceData.observe(this, data -> {
            if (data.canBind()) {
                QuecDeviceNetConfigActivity.Companion.setPairingInfo(data);
                // Returned credentials are forwarded to the view model; an empty SSID in binding
                // mode three closes this screen too.
                QuecDeviceNetConfigActivity.Companion.setResultCallback(result -> {
                    viewModel.setWifiCredentials(result.getData().getSsid(), result.getData().getPwd());
                    if (TextUtils.isEmpty(result.getData().getSsid()) && data.isActiveBindingModeThree()) {
                        finish();
                    }
                });
                Intent intent = new Intent(HandBindActivity.this, QuecDeviceNetConfigActivity.class);
                intent.putExtra("key_mode", data.isActiveBindingModeThree() ? 2 : 1);
                intent.putExtra("key_add_mode", true);
                startActivity(intent);
            } else {
                startWifiHelper(data);
            }
        });
    }

    /**
     * NET_WAY_KEY defaults to 1 when absent; a missing product key becomes "" in the local copy
     * only, while the view model keeps null.
     */
    private void readIntentExtras() {
        viewModel.ssid = getIntent().getStringExtra("WIFI_SSID_KEY");
        viewModel.password = getIntent().getStringExtra("WIFI_PWD_KEY");
        viewModel.deviceName = getIntent().getStringExtra("GUIDANCE_ID_KEY");
        viewModel.productKey = getIntent().getStringExtra("PRODUCT_KEY_KEY");
        viewModel.pairMode = getIntent().getIntExtra("NET_WAY_KEY", 1);
        productKey = viewModel.productKey == null ? "" : viewModel.productKey;
    }

    private void startSearch() {
        // Passes false, whereas the Bluetooth state listener passes true.
        viewModel.refreshAndStart(context, false);
    }

    /**
     * Holds the helper currently on screen so the next call to startWifiHelper can dismiss it.
     */
    private WifiInfoHelper wifiInfoHelper;

    private void startWifiHelper(PairingDeviceInfo pairingDeviceInfo) {
        // In binding mode three, cancelling the Wi-Fi dialog also finishes this activity, and the
        // helper is told to keep on cancel.
        boolean shouldFinishOnCancel = pairingDeviceInfo.isActiveBindingModeThree();
        WifiInfoHelper helper = new WifiInfoHelper(this, (ssid, psw, bssid) -> viewModel.setWifiCredentials(ssid, psw));
        helper.setOnCancelCallback(() -> {
            // Cancelling clears the credentials with empty strings before any finish.
            viewModel.setWifiCredentials("", "");
            if (shouldFinishOnCancel) {
                finish();
            }
            return Unit.INSTANCE;
        });
        // Close the helper of a previous attempt before showing the new one
        if (wifiInfoHelper != null) {
            wifiInfoHelper.dismissAll();
        }
        helper.setKeepOnCancel(shouldFinishOnCancel);
        helper.show2();
        wifiInfoHelper = helper;
    }

    /**
     * Shows or cancels only on a real state change, so a repeated live-data value does not re-show
     * an open dialog.
     */
    private void setBluetoothDialogVisible(boolean isVisible) {
        if (isVisible) {
            if (!bluetoothDialog.isShowing()) {
                bluetoothDialog.show();
            }
        } else {
            if (bluetoothDialog.isShowing()) {
                bluetoothDialog
                        .cancel();
            }
        }
    }

    private void setLocationDialogVisible(boolean isVisible) {
        if (isVisible) {
            if (!locationDialog.isShowing()) {
                locationDialog.show();
            }
        } else {
            if (locationDialog.isShowing()) {
                locationDialog.cancel();
            }
        }
    }

    /**
     * A null code gives the generic title, the fallback message and no guides, leaving the reset
     * views untouched. Otherwise the code is mapped. MANUAL with a mapped code of -1 uses the
     * mapped tip as title and hides the reason. Any other case shows the code and tip, adding the
     * sub code when it is neither null nor -1.
     */
    private void showPairFail(@Nullable Integer errorCode, @Nullable Integer subCode, @NonNull FailScene failScene, @Nullable String fallbackMessage) {
        if (errorCode == null) {
            binding.tvFailTitle.setText(getString(R.string.quec_pairing_device_fail));
            showFailReason(fallbackMessage);
            showFailGuides(null);
            return;
        }

        DeviceFailInfo mapped = DeviceFailMapper.buildFailInfo(this, errorCode, failScene);
        if (failScene == FailScene.MANUAL && mapped.getCode() == -1) {
            binding.tvFailTitle.setText(mapped.getAppFailTip());
            showFailReason("");
        } else {
            binding.tvFailTitle.setText(getString(R.string.quec_pairing_device_fail));
            // %04X pads to four uppercase hex digits, so a sub code of 26 prints as 001A; larger
            // values print more digits.
            showFailReason(subCode == null || subCode == -1
                    ? getString(R.string.quec_smart_config_fail_reason_with_code, mapped.getCode(), mapped.getAppFailTip())
                    : getString(R.string.quec_smart_config_fail_reason_with_sub_code,
                    mapped.getCode(),
                    mapped.getAppFailTip(),
                    String.format("%04X", subCode)));
        }
        showFailGuides(mapped.getGuideStrategies());
        updateResetButton(errorCode);
    }

    private void showNearEmpty() {
        // The fallback message is only read when the code is null, so with -1 the shown text comes
        // from DeviceFailMapper.
        showPairFail(-1, null, FailScene.MANUAL, getString(R.string.quec_pairing_near_empty));
    }

    /**
     * Null becomes an empty string, and a blank or whitespace-only reason hides the view.
     */
    private void showFailReason(@Nullable String reason) {
        String text = reason == null ? "" : reason;
        binding.tvFailReason.setText(text);
        binding.tvFailReason.setVisibility(TextUtils.isEmpty(text.trim()) ? View.GONE : View.VISIBLE);
    }

    /**
     * PURE_BLE when the device is active Bluetooth or bit 0x04 of its capabilities bitmask is set:
     * 0x06 & 0x04 = 4 gives PURE_BLE, while 0x03 & 0x04 = 0 falls through. Without a BLE device
     * the result is MANUAL.
     */
    private FailScene resolveFailType(@NonNull SearchedDevice deviceInfo) {
        PairingDeviceInfo pairingDeviceInfo = deviceInfo.getPairDeviceBean();
        if (pairingDeviceInfo != null && pairingDeviceInfo.getBleDevice() != null) {
            int gatewayNetState = pairingDeviceInfo.getBleDevice().getCapabilitiesBitmask();
            if (pairingDeviceInfo.getActiveBluetooth() || (gatewayNetState & 0x04) != 0) {
                return FailScene.PURE_BLE;
            }
        }
        return FailScene.MANUAL;
    }

    /**
     * The manual reset hint appears only for codes in DeviceFailMapper.failCodes; tvGoResetDevice
     * is hidden either way.
     */
    private void updateResetButton(int errorCode) {
        if (DeviceFailMapper.failCodes.contains(errorCode)) {
            binding.tvResetGuide.setText(getString(R.string.quec_smart_config_fail_guide_reset_manual));
            binding.tvResetGuide.setVisibility(View.VISIBLE);
        } else {
            binding.tvResetGuide.setVisibility(View.GONE);
        }
        binding.tvGoResetDevice.setVisibility(View.GONE);
    }

    /**
     * Null and blank entries are dropped, and the list view is hidden when nothing remains,
     * including for a null input.
     */
    private void showFailGuides(@Nullable List<String> guideStrategies) {
        List<String> guides = new ArrayList<>();
        if (guideStrategies != null) {
            for (String guide : guideStrategies) {
                if (guide != null && !TextUtils.isEmpty(guide.trim())) {
                    guides.add(guide);
                }
            }
        }
        guideAdapter.setList(guides);
        binding.rvGuideStrategies.setVisibility(guides.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * A missing PairingError yields null code and sub code, taking the generic path in
     * showPairFail; a null message becomes "".
     */
    private void handlePairError(@NonNull SearchedDevice deviceInfo) {
        PairingError pairingError = deviceInfo.getErrorCode();
        String customMessage = pairingError != null && pairingError.getMessage() != null
                ? pairingError.getMessage() : "";
        showPairFail(
                pairingError == null ? null : pairingError.getCode(),
                pairingError == null ? null : pairingError.getSubCode(),
                resolveFailType(deviceInfo),
                customMessage
        );
    }

    /**
     * Forwards the same extra keys readIntentExtras consumed, with a null device name sent as "".
     */
    private void openResetPage() {
        Intent intent = new Intent(this, HandResetActivity.class);
        intent.putExtra("GUIDANCE_ID_KEY", viewModel.deviceName == null ? "" : viewModel.deviceName);
        intent.putExtra("PRODUCT_KEY_KEY", productKey);
        intent.putExtra("NET_WAY_KEY", viewModel.pairMode);
        startActivity(intent);
    }

    /**
     * State 1 restarts the search; state 0 hides the Bluetooth dialog first and then restarts; any
     * other value is ignored.
     */
    private void registerBluetoothReceiver() {
        bluetoothReceiver = new PanelBluetoothReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        bluetoothReceiver.setOnBleChangeStateListener(new PanelBluetoothReceiver.BleStateListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == 1) {
                    viewModel.refreshAndStart(context, true);
                } else if (state == 0) {
                    setBluetoothDialogVisible(false);
                    viewModel.refreshAndStart(context, true);
                }
            }
        });
        registerReceiver(bluetoothReceiver, filter);
    }

    private void bindClickListeners() {
        // Debounced listeners keep rapid taps from opening the feedback page, uploading logs or
        // starting the reset page more than once.
        binding.tvFeedback.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                openFeedback();
            }
        });
        binding.tvUploadLog.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // The upload directory groups logs by US-locale yyyy-MM-dd date and product key;
                // an empty product key leaves an empty path segment.
                String time = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                String path = "appxLog/addFail/android/" + time + "/" + productKey + "/";
                LogUploadManager.INSTANCE.uploadLogToDir(context, path, 0L, true);
            }
        });
        binding.tvRetry.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Retry leaves this screen for the reset page rather than searching again here.
                openResetPage();
                finish();
            }
        });
    }

    /**
     * A new dialog is built on every timeout and overwrites the field.
     */
    private void showSearchTimeoutDialog() {
        searchTimeoutDialog = new ConfirmDialog(context, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        searchTimeoutDialog.setTitle(getString(R.string.quec_search_timeout));
        searchTimeoutDialog.setMessage(getString(R.string.quec_search_timeout_tip));
        // Try again restores the search layout and restarts the search through retryPairing.
        searchTimeoutDialog.setYesButton(getString(R.string.quec_try_again), () -> {
            searchTimeoutDialog.cancel();
            retryPairing();
        });
        searchTimeoutDialog.setNoAction(getString(R.string.quec_cancel), () -> searchTimeoutDialog.cancel());
        searchTimeoutDialog.show();
    }

    /**
     * Only successfully paired devices from foundDevices are converted and sent under "data", cast
     * to Serializable; this screen then finishes.
     */
    private void openEditDevice() {
        Intent openEditDeviceIntent = new Intent();
        openEditDeviceIntent.setClass(context, EditDeviceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("search_zoom_id", roomId);
        bundle.putString("familyId", familyId);
        bundle.putSerializable("data",
                (Serializable) DeviceUtil.toDeviceBeans(DeviceUtil.filterSuccessPaired(viewModel.foundDevices)));
        openEditDeviceIntent.putExtras(bundle);
        startActivity(openEditDeviceIntent);
        finish();
    }

    /**
     * Layouts are flipped before searching so handleBack asks for confirmation again during the
     * new attempt.
     */
    private void retryPairing() {
        binding.layoutBinding.setVisibility(View.VISIBLE);
        binding.layoutFail.setVisibility(View.GONE);
        startSearch();
    }

    /**
     * The exit dialog appears only while the search layout is visible; on the fail layout back
     * finishes directly.
     */
    private void handleBack() {
        if (binding.layoutBinding.getVisibility() == View.VISIBLE) {
            ConfigUiUtils.INSTANCE.createExitDialog(this, true, HandBindActivity.this::finish).show();
        } else {
            finish();
        }
    }

    /**
     * Nothing happens without a feedback config; a positive panel id opens that panel with the id
     * serialized by Gson, otherwise the feedback route opens with an empty bundle.
     */
    private void openFeedback() {
        QuecUserCenterSubModel userCenterSubModel = QuecOemAppConfig.userCenter.getFeedback();
        if (userCenterSubModel == null) {
            return;
        }
        if (userCenterSubModel.getPanelId() > 0) {
            QuecDevicePanelInfo info = new QuecDevicePanelInfo();
            info.setPanelId(GsonUtil.INSTANCE.toJson2(userCenterSubModel.getPanelId()));
            PanelNavigator.getInstance().openPanel(this, info);
        } else {
            Bundle bundle = new Bundle();
            ActivityRouter.getInstance().navigate(this, "personal_center_feed_back", bundle);
        }
    }

    /**
     * Stops the search, cancels WifiRecordUtils, and unregisters the receiver once, guarded by the
     * null check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.stopSearch();
        WifiRecordUtils.INSTANCE.cancel();
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
    }
}
