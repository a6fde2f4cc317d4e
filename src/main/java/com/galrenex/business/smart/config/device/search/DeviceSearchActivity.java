/*
 * Android screen that lists nearby devices found by a scan and pairs them through
 * DeviceSearchViewModel. The view model publishes LiveData, and observeViewModel turns it into
 * list contents, status text, the spinning loading icon and the permission dialogs. User actions
 * each build a list of SearchedDevice entries and send it either to a Wi-Fi credential prompt
 * (bindWifiInfo) or straight to viewModel.startPairing (pairAndShow). initData uses fields that
 * initView sets (deviceAdapter, handResetPopup, the parsed intent extras), so initView must run
 * first. onResume starts a scan each time and onPause stops it, so returning from a settings
 * screen re-checks Bluetooth and location state.
 */
package com.galrenex.business.smart.config.device.search;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.pairing.PairingDeviceInfo;
import app.ble.BleDevice;
import dialog.ConfirmDialog;
import app.pairing.SearchedDevice;
import listener.ClickListener;
import app.log.Logger;
import network.NetworkStateMonitor;
import app.service.MainServiceManager;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.api.AddDeviceEvent;
import com.galrenex.business.panel.broadcast.PanelBluetoothReceiver;
import com.galrenex.business.smart.config.customView.dialog.BluetoothTipDialog;
import com.galrenex.business.smart.config.customView.dialog.LocationDialog;
import com.galrenex.business.smart.config.customView.dialog.NoDeviceTipPopup;
import com.galrenex.business.smart.config.databinding.QuecSmartConfigActivityDeviceSearchBinding;
import com.galrenex.business.smart.config.device.adapter.DeviceAdapter;
import com.galrenex.business.smart.config.device.bean.SsidBean;
import com.galrenex.business.smart.config.device.edit.EditDeviceActivity;
import com.galrenex.business.smart.config.device.netConfig.QuecDeviceNetConfigActivity;
import com.galrenex.business.smart.config.handConfig.ui.HandResetPopup;
import com.galrenex.business.scan.code.utils.PermissionSettingsUtils;
import com.galrenex.business.smart.config.utils.DeviceUtil;
import com.galrenex.business.smart.config.utils.PermissionUtils;
import com.galrenex.business.smart.config.utils.WifiInfoHelper;
import com.galrenex.business.smart.config.utils.WifiRecordUtils;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 *   desc   : 设备搜索界面
 * </pre>
 */
public class DeviceSearchActivity extends QuecBaseVMActivity<QuecSmartConfigActivityDeviceSearchBinding, DeviceSearchViewModel> {

    /**
     * Shared by the 800 ms rescan after a network change and the deferred auto-pair in initData;
     * onDestroy clears both.
     */
    private final Handler handler = new Handler();
    /**
     * Parsed from a JSON intent extra in initView; stays null when the extra is empty.
     */
    private List<PairingDeviceInfo> preselectedDevices;
    private Animation rotateAnimation;
    /**
     * Compared against each preselected device's BLE MAC in initData to choose a single device to
     * pair automatically.
     */
    private String autoPairChannelId;
    private DeviceAdapter deviceAdapter;
    private NoDeviceTipPopup noDeviceTipPopup;
    private BluetoothTipDialog bluetoothDialog;
    private LocationDialog locationDialog;
    /**
     * Stays null until registerBluetoothReceiver runs, which is why onDestroy checks it before
     * unregistering.
     */
    private PanelBluetoothReceiver bluetoothReceiver = null;
    /**
     * Holds the Wi-Fi prompt currently on screen so that the next prompt can dismiss it first.
     */
    private WifiInfoHelper wifiInfoHelper;
    private HandResetPopup handResetPopup;
    /**
     * Holds whichever confirm dialog was built last, either the search-timeout dialog or the exit
     * dialog; each button lambda cancels the dialog the field refers to when it is pressed.
     */
    private ConfirmDialog timeoutDialog;
    private NetworkStateMonitor networkMonitor;

    /**
     * Passes false here, while the Bluetooth state receiver passes true.
     */
    private void startScan() {
        viewModel.updateScanStatus(context, false);
    }

    private void setBluetoothDialogVisible(boolean visible) {
        if (visible) {
            if (!bluetoothDialog.isShowing()) bluetoothDialog.show();
        } else {
            if (bluetoothDialog.isShowing()) bluetoothDialog.cancel();
        }
    }

    private void setLocationDialogVisible(boolean visible) {
        if (visible) {
            if (!locationDialog.isShowing()) locationDialog.show();
        } else {
            if (locationDialog.isShowing()) locationDialog.cancel();
        }
    }

    /**
     * Shown only when the search ends with an empty list. Retry posts scan state 2, which restarts
     * the spinner and the countdown. Cancel closes the screen.
     */
    private void showSearchTimeoutDialog() {
        timeoutDialog = new ConfirmDialog(context, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        timeoutDialog.setTitle(getString(R.string.quec_search_timeout));
        timeoutDialog.setMessage(getString(R.string.quec_search_timeout_tip));
        timeoutDialog.setYesButton(getString(R.string.quec_try_again), () -> {
            timeoutDialog.cancel();
            viewModel.scanState.postValue(2);
        });
        timeoutDialog.setNoAction(getString(R.string.quec_cancel), () -> {
            timeoutDialog.cancel();
            finish();
        });
        timeoutDialog.show();
    }

    /**
     * Runs only when the view model reports no pairing in progress; otherwise nothing happens.
     * Because the back callback stays enabled, a back press during pairing is consumed and the
     * screen stays open.
     */
    private void handleBackExit() {
        if (viewModel.ensureNoPairingInProgress()) {
            // If at least one device paired successfully, those devices are bound. Otherwise the
            // app returns to its main activity with CLEAR_TOP. Either way the screen finishes.
            if (!DeviceUtil.filterSuccessPaired(deviceAdapter.getData()).isEmpty()) {
                viewModel.bindSelectedDevices(DeviceUtil.filterSuccessPaired(deviceAdapter.getData()));
            } else {
                Intent intent = new Intent(this, MainServiceManager.getInstance().getMainActivityClass(this));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * With multi true, the entered credentials are saved and every device in the list is paired
     * with the draw flag true. With multi false, only the first device receives the credentials
     * through onWifiInputResult, and an empty list is ignored.
     */
    private void bindWifiInfo(List<SearchedDevice> searchedDevices, boolean multi) {
        WifiInfoHelper wifiInfo = new WifiInfoHelper(this, (wifiname, passwd, isHeightWifi) -> {
            if (multi) {
                viewModel.saveWifiCredentials(wifiname, passwd);
                pairAndShow(searchedDevices, true);
                return;
            }
            if (!searchedDevices.isEmpty()) {
                viewModel.onWifiInputResult(searchedDevices.get(0).getPairDeviceBean(), wifiname, passwd);
            }
        });
        // The old prompt is dismissed before the new one is shown, so at most one of these prompts
        // is tracked at a time.
        if (wifiInfoHelper != null) {
            wifiInfoHelper.dismissAll();
        }
        wifiInfo.show2();
        wifiInfoHelper = wifiInfo;
    }

    /**
     * A null device is ignored. Otherwise scanning stops and state 3 clears the spinner and timer
     * before any check. A failed ensureScanReady therefore leaves the scan stopped without
     * pairing.
     */
    private void pairDevice(SearchedDevice deviceInfo) {
        if (deviceInfo != null) {
            viewModel.stopScanning();
            viewModel.scanState.postValue(3);
            if (!viewModel.ensureScanReady(this)) {
                return;
            }
            List<SearchedDevice> data = new ArrayList<>();
            data.add(deviceInfo);
            // A V3-mode device without binding enabled is not paired. The reset popup is shown for
            // its product key instead.
            if (deviceInfo.getPairDeviceBean().getBleDevice().getDeviceMode() == BleDevice.DeviceMode.V3 && !deviceInfo.getPairDeviceBean().getBleDevice().isBindEnabled()) {
                handResetPopup.show(deviceInfo.getPairDeviceBean().getBleDevice().getProductKey());
                return;
            }
            // For example, a single tapped device that needs Wi-Fi input goes through
            // bindWifiInfo(data, true). After the user enters credentials, they are saved and
            // pairAndShow(data, true) runs.
            if (viewModel.needWifiInput(data)) {
                bindWifiInfo(data, true);
            } else {
                pairAndShow(data, false);
            }
        }
    }

    private void initLocationDialog() {
        locationDialog = new LocationDialog(context);
        locationDialog.setOnQuitClickListener(() -> {
            // On the first search, quitting this dialog closes the whole screen. After that it
            // only marks pending devices as failed and keeps the screen open.
            if (viewModel.firstSearch) {
                locationDialog.cancel();
                finish();
                return;
            }
            viewModel.failPendingDevices();
            locationDialog.cancel();
        });
        locationDialog.setOnGoSystemLocationClickListener(() -> {
            locationDialog.cancel();
            viewModel.refreshLocationPermissions(context);
            // startActivity returns at once, so the Bluetooth refresh below runs before the user
            // changes anything. The later re-check comes from onResume calling startScan.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
            viewModel.refreshBluetoothStatus(context);
            viewModel.firstSearch = false;
        });
        locationDialog.setOnGoAppLocationClickListener(() -> {
            // A granted permission starts a scan; a denied one opens the app's settings page. Both
            // outcomes dismiss the dialog from inside the result callback.
            PermissionUtils.requestLocationPermission(this, (result) -> {
                if (result.getData()) {
                    startScan();
                } else {
                    PermissionSettingsUtils.openSettings(this);
                }
                locationDialog.cancel();
            });
            // These two lines run right after the request is issued, not from the result callback.
            viewModel.refreshBluetoothStatus(context);
            viewModel.firstSearch = false;
        });
    }

    /**
     * The lint warning is suppressed for the enable-Bluetooth intent. The code checks
     * nearbyDevicesPermission before firing it instead.
     */
    @SuppressLint("MissingPermission")
    private void initBluetoothDialog() {
        bluetoothDialog = new BluetoothTipDialog(context);
        bluetoothDialog.setOnQuitClickListener(() -> {
            // No return follows finish(), so pending devices are still failed and the dialog is
            // still cancelled on the path that closes the screen.
            if (deviceAdapter.getData() == null || deviceAdapter.getData().size() == 0) {
                if (viewModel.firstSearch) {
                    finish();
                }
            }
            viewModel.failPendingDevices();
            bluetoothDialog.cancel();
        });
        bluetoothDialog.setOnGoSystemBlueToothClickListener(() -> {
            viewModel.refreshPermissionState(context);
            // Without the nearby-devices permission, the dialog stays open and a toast asks the
            // user to grant the app permission first.
            if (!viewModel.nearbyDevicesPermission) {
                ToastUtil.show(context, getString(R.string.quec_please_open_app_ble_first));
                return;
            }
            viewModel.refreshLocationPermissions(context);
            bluetoothDialog.cancel();
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(intent);
            viewModel.refreshBluetoothStatus(context);
            viewModel.firstSearch = false;
        });
        bluetoothDialog.setOnGoAppBlueToothClickListener(() -> {
            PermissionUtils.requestBluetoothPermission(this, (result) -> {
                if (result.getData()) {
                    startScan();
                } else {
                    PermissionSettingsUtils.openSettings(this);
                }
                bluetoothDialog.cancel();
            });
            viewModel.refreshBluetoothStatus(context);
            viewModel.firstSearch = false;
        });
    }

    private void registerBackCallback() {
        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        dispatcher.addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackExit();
            }
        });
    }

    /**
     * Listens for Bluetooth adapter state broadcasts until onDestroy unregisters the receiver.
     */
    private void registerBluetoothReceiver() {
        bluetoothReceiver = new PanelBluetoothReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        bluetoothReceiver.setOnBleChangeStateListener(value -> {
            // Value 1 refreshes the stored Bluetooth status and then updates the scan. Value 0
            // hides the Bluetooth dialog and then updates the scan. Any other value is ignored.
            if (value == 1) {
                viewModel.refreshBluetoothStatus(context);
                viewModel.updateScanStatus(context, true);
            } else if (value == 0) {
                setBluetoothDialogVisible(false);
                viewModel.updateScanStatus(context, true);
            }
        });
        registerReceiver(bluetoothReceiver, intentFilter);
    }

    private void initViews() {
        // Sends only the successfully paired devices to the edit screen and closes this one. The
        // cast requires the list returned by toDeviceBeans to be Serializable.
        binding.addButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, EditDeviceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("search_zoom_id", viewModel.roomId);
                bundle.putString("familyId", viewModel.familyId);
                bundle.putSerializable("data", (Serializable) DeviceUtil.toDeviceBeans(DeviceUtil.filterSuccessPaired(deviceAdapter.getData())));
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.backButton.setBackIcon(R.mipmap.quec_back_arrow_dark);
        } else {
            binding.backButton.setBackIcon(R.mipmap.quec_back_arrow);
        }
        binding.backButton.setOnBackClickListener(v -> handleBackExit()).build();
        // Clears both the view model list and the adapter. The deviceList observer skips empty
        // lists, so posting an empty list alone would leave the old rows on screen. State 2 then
        // restarts the scan with the spinner.
        binding.tipLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                binding.tipLayout.setVisibility(View.GONE);
                binding.pairButton.setVisibility(View.GONE);
                binding.statusText.setText(R.string.quec_device_searching);
                viewModel.deviceList.postValue(new ArrayList<>());
                deviceAdapter.setList(new ArrayList<>());
                viewModel.scanState.postValue(2);
            }
        });
        deviceAdapter.setOnAddItemClickListener(new DeviceAdapter.OnAddItemClickListener() {
            @Override
            public void onRetryClick(SearchedDevice searchedDevice, int position) {
                Log.e("onRetryItemClick", "position=" + position);
                // For error code 316, the saved password for the currently connected SSID is
                // blanked before the retry, provided an SSID is available.
                if (searchedDevice.getErrorCode().getCode() == 316) {
                    SsidBean bean = DeviceUtil.getConnectedWifi(DeviceSearchActivity.this);
                    if (!TextUtils.isEmpty(bean.getSsid())) {
                        bean.setPwd("");
                        DeviceUtil.saveWifi(bean);
                    }
                }
                // Retries use the same Wi-Fi or direct routing as pairDevice, but they do not stop
                // scanning or call ensureScanReady first.
                List<SearchedDevice> data = new ArrayList<>();
                data.add(searchedDevice);
                if (viewModel.needWifiInput(data)) {
                    bindWifiInfo(data, true);
                } else {
                    pairAndShow(data, false);
                }
            }

            @Override
            public void onStatusClick(SearchedDevice searchedDevice, int position) {
                Logger.log("onAddItemClick", "position=" + position);
                pairDevice(searchedDevice);
            }
        });
        binding.pairButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                viewModel.stopScanning();
                viewModel.scanState.postValue(3);
                viewModel.refreshPermissionState(context);
                List<SearchedDevice> data = new ArrayList<>();
                // Collects devices whose status is 0, plus status-3 devices that have the retry
                // flag set. For example, with statuses 0, 3 (retry) and 3 (no retry), two devices
                // are paired.
                for (SearchedDevice searchedDevice : deviceAdapter.getData()) {
                    if (searchedDevice.getPairStatus() == 0 ||
                            (searchedDevice.getPairStatus() == 3 && searchedDevice.isRetry())) {
                        data.add(searchedDevice);
                    }
                }
                // Nothing is eligible, so the user gets a toast, and the scan stays stopped by the
                // state 3 posted above.
                if (data.isEmpty()) {
                    ToastUtil.showRes(context, R.string.quec_no_binding_device);
                    return;
                }
                if (!viewModel.ensureScanReady(DeviceSearchActivity.this)) {
                    return;
                }
                binding.tipLayout.setVisibility(View.GONE);
                if (viewModel.needWifiInput(data)) {
                    bindWifiInfo(data, true);
                } else {
                    pairAndShow(data, false);
                }
            }
        });
    }

    /**
     * Opened when showBluetoothTip becomes true. Exiting restarts the search in the view model,
     * binds any successfully paired devices, and closes the screen. Cancel just dismisses the
     * dialog.
     */
    private void showExitDialog() {
        timeoutDialog = new ConfirmDialog(context, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        timeoutDialog.setMessage(getString(R.string.quec_smart_config_quit_tip));
        timeoutDialog.setYesButton(getString(R.string.quec_exit), () -> {
            viewModel.restartSearch();
            List<SearchedDevice> successList = DeviceUtil.filterSuccessPaired(deviceAdapter.getData());
            if (!successList.isEmpty()) {
                viewModel.bindSelectedDevices(successList);
            }
            timeoutDialog.cancel();
            finish();
        });
        timeoutDialog.setNoAction(getString(R.string.quec_cancel), () -> timeoutDialog.cancel());
        timeoutDialog.show();
    }

    /**
     * Hides the rescan tip before pairing starts, so it cannot be tapped while devices are
     * pairing.
     */
    private void pairAndShow(List<SearchedDevice> infos, boolean draw) {
        binding.tipLayout.setVisibility(View.GONE);
        viewModel.startPairing(this, infos, draw);
    }

    private void initNetworkMonitor() {
        networkMonitor = new NetworkStateMonitor(handler, this);
        // The connected flag is ignored, so any connectivity callback schedules a scan 800 ms
        // later on the shared handler.
        networkMonitor.register(connected -> {
            handler.postDelayed(this::startScan, 800);
        });
    }

    @Override
    public void observeViewModel() {
        // Null or empty lists are dropped, so this observer never clears the adapter.
        viewModel.deviceList.observe(this, deviceList -> {
            if (deviceList == null || deviceList.isEmpty()) {
                return;
            }
            deviceAdapter.setList(deviceList);
            // Any non-empty result hides the loading popup.
            if (!deviceAdapter.getData().isEmpty()) {
                viewModel.loading.postValue(false);
                // While every device is idle, the text shows the scanned count. Otherwise it shows
                // the total and the success count, for example 4 and 1 when one of four devices
                // paired. The add button then appears only when that count is above zero.
                if (DeviceUtil.isAllPairIdle(deviceAdapter.getData())) {
                    binding.statusText.setText(getString(R.string.quec_scanned_device, deviceAdapter.getData().size()));
                } else {
                    int addSuccessCount = DeviceUtil.filterSuccessPaired(deviceAdapter.getData()).size();
                    binding.statusText.setText(getString(R.string.quec_smart_config_add_device_success, deviceAdapter.getData().size(), addSuccessCount));
                    if (addSuccessCount > 0) {
                        binding.addButton.setVisibility(View.VISIBLE);
                    } else {
                        binding.addButton.setVisibility(View.GONE);
                    }
                }
                // The pair-all button is shown for two or more devices. This observer never hides
                // it; only the tip click does.
                if (deviceAdapter.getData().size() >= 2) {
                    binding.pairButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // 1 and 2 start scanning with the loading animation, 3 stops both, 4 scans again without touching the animation
        viewModel.scanState.observe(this, scanType -> {
            Log.e("scanType", scanType + "");
            if (scanType == null) return;
            if (scanType == 1 || scanType == 2) {
                binding.loadingIcon.setVisibility(View.VISIBLE);
                binding.loadingIcon.startAnimation(rotateAnimation);
                viewModel.startCountDownTimer(context);
            } else if (scanType == 3) {
                binding.loadingIcon.setVisibility(View.GONE);
                binding.loadingIcon.clearAnimation();
                viewModel.stopSearchTimer();
            } else if (scanType == 4) {
                viewModel.startCountDownTimer(context);
            }
        });
        // An empty list at timeout opens the timeout dialog, while a non-empty one shows the
        // tap-to-rescan tip. Both then stop the spinner and the loading popup.
        viewModel.noDeviceFound.observe(this, show -> {
            if (show != null && show) {
                if (deviceAdapter.getData() == null || deviceAdapter.getData().size() == 0) {
                    showSearchTimeoutDialog();
                } else {
                    binding.tipLayout.setVisibility(View.VISIBLE);
                }
                viewModel.scanState.postValue(3);
                viewModel.loading.postValue(false);
            }
        });
        viewModel.loading.observe(this, loading -> {
            if (loading == null) return;
            if (loading) {
                noDeviceTipPopup.showPopupWindow();
            } else {
                noDeviceTipPopup.dismiss();
                noDeviceTipPopup.dismissReasonDialog();
            }
        });
        // This flag drives the Bluetooth tip dialog. When the dialog shows after the first search,
        // state 0 is posted, and 0 matches no branch of the scanState observer, so the spinner and
        // timer are left as they are. During the first search, state 3 stops them instead. Hiding
        // the dialog posts 1 to resume scanning.
        viewModel.showLocationDialog.observe(this, state -> {
            if (state == null) return;
            setBluetoothDialogVisible(state);
            if (state) {
                if (bluetoothDialog != null) {
                    bluetoothDialog.setStatus(viewModel.bluetoothEnabled, viewModel.nearbyDevicesPermission);
                }
                if (!viewModel.firstSearch) {
                    viewModel.scanState.postValue(0);
                } else {
                    viewModel.scanState.postValue(3);
                }
            } else {
                viewModel.scanState.postValue(1);
            }
        });
        // This flag drives the location dialog and updates its permission indicators whenever it
        // is shown.
        viewModel.showPermissionDialog.observe(this, state -> {
            if (state == null) return;
            setLocationDialogVisible(state);
            if (state) {
                if (locationDialog != null) {
                    locationDialog.setStatus(viewModel.bluetoothPermission, viewModel.locationPermission);
                }
            }
        });
        viewModel.errorEvent.observe(this, info -> {
            List<SearchedDevice> infos = deviceAdapter.getData();
            // Bindable devices go to the network-config screen. The device and the credential
            // callback are passed through static companion fields rather than the intent.
            if (info.canBind()) {
                QuecDeviceNetConfigActivity.Companion.setPairInfo(info);
                QuecDeviceNetConfigActivity.Companion.setResultCallback((wifiInfoResult) ->
                        viewModel.onWifiInputResult(info, wifiInfoResult.getData().getSsid(), wifiInfoResult.getData().getPwd()));
                Intent intent = new Intent(this, QuecDeviceNetConfigActivity.class);
                boolean showReset = false;
                // key_mode becomes 2 when any device with status 1 uses active binding mode three,
                // and 1 otherwise.
                for (SearchedDevice searchedDevice : infos) {
                    if (searchedDevice.getPairStatus() == 1 && searchedDevice.getPairDeviceBean().isActiveBindingModeThree()) {
                        showReset = true;
                        break;
                    }
                }
                intent.putExtra("key_mode", showReset ? 2 : 1);
                intent.putExtra("key_add_mode", true);
                startActivity(intent);
            } else {
                // Otherwise the list row with the same BLE MAC opens a single-device Wi-Fi prompt.
                // If no row matches, nothing happens.
                for (SearchedDevice searchedDevice : infos) {
                    if (searchedDevice.getPairDeviceBean().getBleDevice().getMac().equals(info.getBleDevice().getMac())) {
                        bindWifiInfo(Collections.singletonList(searchedDevice), false);
                        break;
                    }
                }
            }
        });
        viewModel.showBluetoothTip.observe(this, refresh -> {
            if (refresh != null && refresh) {
                showExitDialog();
            }
        });
        // True also posts AddDeviceEvent on the default EventBus. Both true and false return to
        // the main activity with CLEAR_TOP, and this screen does not call finish here.
        viewModel.finishEvent.observe(this, refresh -> {
            if (refresh == null) return;
            if (refresh) {
                EventBus.getDefault().post(new AddDeviceEvent());
            }
            Intent intent = new Intent(this, MainServiceManager.getInstance().getMainActivityClass(this));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        SearchedDevice target = null;
        // For example, with three preselected devices whose second MAC equals autoPairChannelId,
        // only that device is listed and then auto-paired. With no match, all three are listed and
        // nothing is paired automatically.
        if (preselectedDevices != null && !preselectedDevices.isEmpty()) {
            List<SearchedDevice> list = new ArrayList<>();
            for (PairingDeviceInfo info : preselectedDevices) {
                list.add(new SearchedDevice(info));
            }
            if (!TextUtils.isEmpty(autoPairChannelId)) {
                for (SearchedDevice item : list) {
                    if (item.getPairDeviceBean() != null && item.getPairDeviceBean().getBleDevice() != null) {
                        if (autoPairChannelId.equals(item.getPairDeviceBean().getBleDevice().getMac())) {
                            target = item;
                            break;
                        }
                    }
                }
            }
            if (target != null) {
                List<SearchedDevice> targetList = new ArrayList<>();
                targetList.add(target);
                viewModel.deviceList.postValue(targetList);
            } else {
                viewModel.deviceList.postValue(list);
            }
        }
        viewModel.loadFamilyAndRoom();
        viewModel.checkXiaomiDevice();
        noDeviceTipPopup = new NoDeviceTipPopup(context, 0);
        initLocationDialog();
        initBluetoothDialog();
        registerBluetoothReceiver();
        initNetworkMonitor();
        if (target != null) {
            // The Java lambda needs an effectively final copy of target.
            SearchedDevice finalTarget = target;
            // Posted to the handler, so pairing starts from a later main-thread message after this
            // setup code has finished.
            handler.post(() -> pairDevice(finalTarget));
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String deviceInfoListString = intent.getStringExtra("");
            if (!TextUtils.isEmpty(deviceInfoListString)) {
                preselectedDevices = GsonUtil.INSTANCE.fromJsonList(deviceInfoListString, PairingDeviceInfo.class);
            }
            // The domain guide address request is skipped when the screen was opened with
            // code_from_hand_view set.
            boolean autoAction = intent.getBooleanExtra("code_from_hand_view", false);
            if (!autoAction) {
                DeviceUtil.requestDomainGuideAddress();
            }
            autoPairChannelId = intent.getStringExtra("auto_pair_channel_id");
        }
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.quec_smart_config_rotaterepeat);
        // The linear interpolator keeps the repeating rotation at a constant speed.
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        deviceAdapter = new DeviceAdapter();
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.recyclerView.setAdapter(deviceAdapter);
        handResetPopup = new HandResetPopup(this, this);
        registerBackCallback();
        initViews();
    }

    @NonNull
    @Override
    public QuecSmartConfigActivityDeviceSearchBinding createBinding() {
        return QuecSmartConfigActivityDeviceSearchBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<DeviceSearchViewModel> getViewModelClass() {
        return DeviceSearchViewModel.class;
    }

    @Override
    protected void onDestroy() {
        viewModel.releaseRepository();
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
        networkMonitor.unregister();
        // Drops the pending delayed scans and any auto-pair that has not run yet, so neither fires
        // after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        WifiRecordUtils.INSTANCE.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After any pause, the dialogs' quit buttons no longer close the screen, and the Bluetooth
        // dialog posts state 0 instead of 3.
        viewModel.firstSearch = false;
        viewModel.stopRepositorySearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including return from the system Bluetooth, location or app
        // settings screens, so changes made there are picked up.
        startScan();
    }
}
