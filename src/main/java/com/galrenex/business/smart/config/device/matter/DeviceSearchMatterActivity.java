/*
 * Runs a screen that scans for nearby devices, lists them, and walks the user through adding each
 * one, including picking Wi-Fi credentials and answering device attestation prompts. The activity
 * does almost no logic itself: it calls the view model and reacts to its LiveData. Step values 1
 * and 2 start the spinner and the scan, and 3 stops them, while the device list, device state and
 * count streams redraw rows and the summary text. onResume calls startDeviceSearch, which only
 * refreshes network state; the view model's Bluetooth and location streams then show the matching
 * dialog or post step 1 to begin scanning. A single commonDialog field is shared by every confirm
 * dialog, and initView must build the adapter before the listeners that use it.
 */
package com.galrenex.business.smart.config.device.matter;

import org.greenrobot.eventbus.EventBus;

import listener.ClickListener;

import livebus.BusEvent;
import livebus.LiveBus;

import dialog.ConfirmDialog;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.api.AddDeviceEvent;
import com.galrenex.business.panel.broadcast.PanelBluetoothReceiver;
import com.galrenex.business.smart.config.customView.dialog.BluetoothTipDialog;
import com.galrenex.business.smart.config.customView.dialog.LocationDialog;
import com.galrenex.business.smart.config.customView.dialog.NoDeviceTipPopup;
import com.galrenex.business.smart.config.databinding.QuecSmartConfigActivityDeviceSearchMatterBinding;
import com.galrenex.business.smart.config.device.adapter.MatterDeviceAdapter;
import com.galrenex.business.smart.config.device.bean.DeviceState;
import com.galrenex.business.smart.config.device.bean.MatterAuthenticationBean;
import com.galrenex.business.smart.config.device.edit.EditDeviceActivity;
import com.galrenex.business.scan.code.utils.PermissionSettingsUtils;
import com.galrenex.business.smart.config.utils.DeviceUtil;
import com.galrenex.business.smart.config.utils.PermissionUtils;
import com.galrenex.business.smart.config.utils.WifiInfoHelper;
import com.galrenex.sdk.matter.client.MatterClient;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;
import com.galrenex.sdk.smart.config.api.bean.DeviceBean;

import java.io.Serializable;

public class DeviceSearchMatterActivity extends QuecBaseVMActivity<QuecSmartConfigActivityDeviceSearchMatterBinding, DeviceSearchMatterViewModel> {
    /*扫描动画*/
    private Animation rotateAnimation;
    /*选择wlan*/
    private WifiInfoHelper wifiInfoHelper;
    /*当前选择wlan的设备位置*/
    private int wifiTargetPosition;


    /**
     * Created in initRecyclerView; its data list is what the listeners and observers use for
     * positions, counts and the edit screen payload.
     */
    private MatterDeviceAdapter deviceAdapter;
    /*位置信息弹窗*/
    private LocationDialog locationDialog;
    /*蓝牙信息弹窗*/
    private BluetoothTipDialog bluetoothDialog;
    /**
     * Shared by the attestation, Bluetooth, quit and timeout dialogs; each show replaces the
     * reference, so a cancel call in any callback closes the dialog created last.
     */
    private ConfirmDialog commonDialog;

    /**
     * Shown when timeoutLiveData is true and dismissed, together with its reason dialog, when it
     * is false.
     */
    private NoDeviceTipPopup noDeviceTipPopup;


    /**
     * Wires the three buttons of the Bluetooth dialog; every action reads viewModel or
     * deviceAdapter only when clicked, so both must exist by then.
     */
    @SuppressLint("MissingPermission")
    private void createBluetoothDialog() {
        bluetoothDialog = new BluetoothTipDialog(context);

        bluetoothDialog.setOnQuitClickListener(() -> {
            // Quitting closes the screen only when the list is null or empty; if devices were
            // already found, only the dialog closes and the list stays usable.
            if (deviceAdapter.getData() == null || deviceAdapter.getData().size() == 0) {
                finish();
            }
            bluetoothDialog.cancel();
        });

        bluetoothDialog.setOnGoSystemBlueToothClickListener(() -> {
            // Permission state is re-read before checking it; while locationEnabled is false the
            // system enable request is refused with a toast and the dialog stays open.
            viewModel.refreshPermissionState(context);
            if (!viewModel.locationEnabled) {
                ToastUtil.show(context, getString(R.string.quec_please_open_app_ble_first));
                return;
            }

            // The step is reset before the system enable screen opens; on return onResume calls
            // startDeviceSearch, which re-runs the checks.
            viewModel.resetStep();
            bluetoothDialog.cancel();
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        });

        bluetoothDialog.setOnGoAppBlueToothClickListener(() -> {
            // A granted permission restarts the checks through startDeviceSearch, a denied one
            // opens the app settings; the dialog is cancelled in both cases.
            PermissionUtils.requestBluetoothPermission(this, result -> {
                if (result.getData()) {
                    startDeviceSearch();
                } else {
                    PermissionSettingsUtils.openSettings(this);
                }
                bluetoothDialog.cancel();
            });
        });
    }

    /**
     * The receiver registered here is unregistered in onDestroy; the dialogs are built here, so
     * observers that show them need this to have run.
     */
    private void initViews() {
        noDeviceTipPopup = new NoDeviceTipPopup(context, 1);

        createLocationDialog();
        createBluetoothDialog();
        registerBluetoothReceiver();
    }

    /**
     * 处理wlan 选择
     *
     * @param ssid     用户输入的wlan
     * @param password 用户输入的密码
     */
    private void onWifiSelected(String ssid, String password, int position) {
        // Stores the credentials in the view model first so the queued add can use them; position
        // indexes the adapter data and must be within it.
        viewModel.setWifiInfo(ssid, password);
        DeviceBean deviceBean = deviceAdapter.getItem(position);
        viewModel.addDeviceState(position, deviceBean);
    }

    private void createLocationDialog() {
        locationDialog = new LocationDialog(context);

        // Unlike the Bluetooth dialog, quitting here finishes the screen whether or not devices
        // were found.
        locationDialog.setOnQuitClickListener(() -> {
            finish();
            locationDialog.cancel();
        });

        // Resets the step and opens the system location settings; returning triggers onResume and
        // a fresh check.
        locationDialog.setOnGoSystemLocationClickListener(() -> {
            locationDialog.cancel();
            viewModel.resetStep();
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        });

        // Same outcome rule as the Bluetooth dialog: granted restarts the checks, denied opens app
        // settings, and the dialog closes either way.
        locationDialog.setOnGoAppLocationClickListener(() -> {
            PermissionUtils.requestLocationPermission(this, result -> {
                if (result.getData()) {
                    startDeviceSearch();
                } else {
                    PermissionSettingsUtils.openSettings(this);
                }
                locationDialog.cancel();
            });
        });
    }

    private PanelBluetoothReceiver bluetoothReceiver = null;

    /**
     * Listens for Bluetooth adapter state changes for as long as the activity lives.
     */
    private void registerBluetoothReceiver() {
        bluetoothReceiver = new PanelBluetoothReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        bluetoothReceiver.setOnBleChangeStateListener(state -> {
            // State 1 only refreshes network state; state 0 first hides the Bluetooth dialog and
            // then refreshes; any other value is ignored.
            if (state == 1) {
                viewModel.refreshNetworkState(context);
            } else if (state == 0) {
                setBluetoothDialogVisible(false);
                viewModel.refreshNetworkState(context);
            }
        });
        registerReceiver(bluetoothReceiver, intentFilter);
    }


    /**
     * Checks isShowing first so repeated observer events neither show the dialog twice nor cancel
     * one that is hidden.
     */
    private void setBluetoothDialogVisible(boolean visible) {
        if (visible) {
            if (!bluetoothDialog.isShowing()) {
                bluetoothDialog.show();
            }
        } else {
            if (bluetoothDialog.isShowing()) {
                bluetoothDialog.cancel();
            }
        }

    }

    /**
     * Same show-or-hide guard as the Bluetooth dialog, applied to the location dialog.
     */
    private void setLocationDialogVisible(boolean visible) {
        if (visible) {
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
     * Sets the click handlers; it reads deviceAdapter, so initRecyclerView must run first.
     */
    private void initListeners() {
        binding.btnEditDevice.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, EditDeviceActivity.class);
                Bundle bundle = new Bundle();

                // The edit screen receives the room id, the family id and only the bound devices;
                // this screen finishes right after starting it.
                bundle.putString("search_zoom_id", viewModel.roomId);
                bundle.putString("familyId", viewModel.familyId);
                // The cast requires the list returned by filterBoundDevices to be Serializable at
                // runtime, otherwise it throws ClassCastException.
                bundle.putSerializable("data", (Serializable) DeviceUtil.filterBoundDevices(deviceAdapter.getData()));
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });

        // Routes the title bar back button through onBackPressed so the same exit rule applies to
        // both.
        binding.titleBar.setOnBackClickListener(v -> onBackPressed()).apply();

        deviceAdapter.setOnAddItemClickListener(new MatterDeviceAdapter.OnItemClickListener() {
            @Override
            public void onAddItemClick(DeviceBean device, int position) {
                Log.e("onAddItemClick", "position=" + position);
                // With discoveryMode 1 the device is queued straight away and the Wi-Fi picker is
                // never shown.
                if (viewModel.discoveryMode == 1) {
                    viewModel.addDeviceState(position, device);
                    return;
                }

                // The Wi-Fi picker opens only while no device has succeeded (count at most 0) and
                // phase is not 1; for example, with count 2 the tap goes straight to
                // addDeviceState using the credentials already stored.
                if (viewModel.countLiveData.getValue() <= 0 && viewModel.phaseLiveData.getValue() != 1) {
                    connectDeviceWifi(position);
                } else {
                    viewModel.addDeviceState(position, device);
                }

            }

            @Override
            public void onRetryItemClick(DeviceBean device, int position) {
                if (viewModel.discoveryMode == 1) {
                    viewModel.addDeviceState(position, device);
                    return;
                }

                // A retry also re-reads permission state; when networkAvailable is false it shows
                // the Bluetooth prompt and queues nothing.
                viewModel.refreshPermissionState(context);
                if (!viewModel.networkAvailable) {
                    showBluetoothPermissionDialog();
                    return;
                }

                Log.e("onRetryItemClick", "position=" + position);
                if (viewModel.countLiveData.getValue() <= 0 && viewModel.phaseLiveData.getValue() != 1) {
                    connectDeviceWifi(position);
                } else {
                    viewModel.addDeviceState(position, device);
                }
            }

        });
    }

    /**
     * Shown only for attestation beans of type 1; both buttons answer the controller for the same
     * device pointer.
     */
    private void showAttestationFailDialog(MatterAuthenticationBean authenticationBean) {
        commonDialog = new ConfirmDialog(context, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        commonDialog.setTitle(getString(R.string.quec_matter_fail_title));
        commonDialog.setMessage(getString(R.string.quec_matter_fail_content));
        commonDialog.setYesButton(getString(R.string.quec_smart_config_continue),                () -> {
                    continueCommissioning(authenticationBean); // 继续配置
                });
        commonDialog.setNoAction(getString(R.string.quec_cancel),                () -> cancelCommissioning(authenticationBean)); // 取消配置
        commonDialog.show();
    }

    private void continueCommissioning(MatterAuthenticationBean authenticationBean) {
        // Continue passes 0 as the attestation result, then closes the shared dialog.
        MatterClient.getInstance().getDeviceController().continueCommissioningAfterDeviceAttestation(authenticationBean.getDevicePointer(), 0);
        commonDialog.cancel();
    }

// 取消配置
    private void cancelCommissioning(MatterAuthenticationBean authenticationBean) {
        // Cancel forwards the bean's own attestation result instead of 0.
        MatterClient.getInstance().getDeviceController().continueCommissioningAfterDeviceAttestation(authenticationBean.getDevicePointer(), authenticationBean.getAttestationResult()); // 认证结果
        commonDialog.cancel();

    }


    /**
     * 配网
     */
    private void connectDeviceWifi(int position) {
        // The target row is recorded before the helper is created or shown, because the helper
        // callback reads this field.
        wifiTargetPosition = position;
        if (wifiInfoHelper == null) {
            wifiInfoHelper = new WifiInfoHelper(this, (ssid, password, signal) -> {
                onWifiSelected(ssid, password, wifiTargetPosition);
            });
        }
        // Marks the tapped row in the helper, then opens its Wi-Fi picker on every call.
        wifiInfoHelper.setSelectedPosition(position);
        wifiInfoHelper.show2();

    }

    /**
     * Asks the user to turn Bluetooth on; confirming fires the system enable request and closes
     * the dialog.
     */
    @SuppressLint("MissingPermission")
    private void showBluetoothPermissionDialog() {
        commonDialog = new ConfirmDialog(context, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        commonDialog.setMessage(getString(R.string.quec_add_device_need_ble));
        commonDialog.setYesButton(getString(R.string.quec_setting_permission_open),                () -> {
                    startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                    commonDialog.cancel(); // 关闭弹窗
                });
        commonDialog.setNoAction(getString(R.string.quec_cancel),                () -> commonDialog.cancel()); // 取消操作
        commonDialog.show();
    }

    /**
     * Must run before initListeners, which attaches callbacks to the adapter created here.
     */
    private void initRecyclerView() {
        RecyclerView recyclerView = binding.rvDevice;
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // 初始化并设置适配器
        deviceAdapter = new MatterDeviceAdapter();
        // Stable ids let notifyItemChanged redraw single rows, used by the device state and index
        // observers.
        deviceAdapter.setHasStableIds(true);
        recyclerView.setAdapter(deviceAdapter);
    }

    /**
     * Only refreshes state; the scan itself starts when the view model posts bleStateLiveData
     * false, which posts step 1, which calls viewModel.startDeviceSearch.
     */
    private void startDeviceSearch() {
        viewModel.refreshNetworkState(context);
    }

    private void showQuitDialog() {
        commonDialog = new ConfirmDialog(context, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        commonDialog.setMessage(getString(R.string.quec_smart_config_quit_tip));
        commonDialog.setYesButton(getString(R.string.quec_exit),                () -> {
                    // Phase 2 is posted first; the phase observer then re-enables item clicks.
                    // AddDeviceEvent is posted only when at least one device succeeded.
                    viewModel.phaseLiveData.postValue(2);
                    // 退出配网
                    if (viewModel.countLiveData.getValue() > 0) { // 有配网成功设备
                        EventBus.getDefault().post(new AddDeviceEvent());
                    }
                    finish();
                    commonDialog.cancel(); // 关闭弹窗
                });
        commonDialog.setNoAction(getString(R.string.quec_cancel),                () -> commonDialog.cancel()); // 取消操作
        commonDialog.show();
    }

    private void showSearchTimeoutDialog() {
        commonDialog = new ConfirmDialog(context, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        commonDialog.setTitle(getString(R.string.quec_search_timeout));
        commonDialog.setMessage(getString(R.string.quec_search_timeout_tip));
        commonDialog.setYesButton(getString(R.string.quec_try_again),                () -> {
                    commonDialog.cancel(); // 关闭弹窗
                    // Posting step 2 restarts the spinner and the view model scan through the step
                    // observer.
                    viewModel.stepLiveData.postValue(2); // 重新扫描
                });
        commonDialog.setNoAction(getString(R.string.quec_cancel),                () -> {
                    // Cancelling the timeout dialog closes the whole screen, not just the dialog.
                    finish();
                    commonDialog.cancel(); // 取消操作
                });

        commonDialog.show();
    }

    private void initAnimation() {
        // 加载旋转动画
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.quec_smart_config_rotaterepeat);
        // 设置线性插值器，使得动画匀速旋转
        LinearInterpolator interpolator = new LinearInterpolator();
        // A linear interpolator keeps the repeating rotation at constant speed.
        rotateAnimation.setInterpolator(interpolator);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving while phase is 1 changes it to 3 before the ready step is updated.
        if (viewModel.phaseLiveData.getValue() == 1) {
            viewModel.phaseLiveData.postValue(3);

        }
        viewModel.updateReadyStep();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including after the system Bluetooth or location
        // settings, so the checks are always redone.
        super.onResume();
        Log.e("onResume", "111111111111111111");
        startDeviceSearch();
    }

    @Override
    public void initObservers() {
        viewModel.deviceListLiveData.observe(this, deviceList -> {
            // Null or empty lists are ignored, so the adapter keeps the rows it already has.
            if (deviceList == null || deviceList.size() == 0) {
                return;
            }



            deviceAdapter.setList(deviceList);
            if (deviceAdapter.getData() != null && deviceAdapter.getData().size() > 0) {
                viewModel.timeoutLiveData.postValue(false);
                // While count is negative the summary shows the scanned total; otherwise the count
                // is recomputed from the adapter data.
                if (viewModel.countLiveData.getValue() < 0) {
                    binding.tvScanResult.setText(getString(R.string.quec_scanned_device,                            deviceAdapter.getData().size()));
                } else {
                    viewModel.updateCountLiveData(deviceAdapter.getData());
                }
            }
        });

        viewModel.deviceIndexLiveData.observe(this, index -> {
            // Any index update disables clicks on every item but redraws only the row at that
            // index.
            if (deviceAdapter.getData() != null && !deviceAdapter.getData().isEmpty()) {
                deviceAdapter.setItemClickable(false);
                deviceAdapter.notifyItemChanged(index);
            }
        });

        viewModel.stepLiveData.observe(this, scanType -> {
            Log.e("scanType", "" + scanType);
            if (scanType == null) return;
            // Steps 1 and 2 both start scanning and 3 stops it along with the refresh timer; other
            // values do nothing.
            switch (scanType) {
                case 1:
                case 2:
                    binding.ivScanning.setVisibility(View.VISIBLE);
                    binding.ivScanning.startAnimation(rotateAnimation);
                    viewModel.startDeviceSearch(context);
                    break;

                case 3:
                    binding.ivScanning.setVisibility(View.GONE);
                    binding.ivScanning.clearAnimation();
                    viewModel.cancelRefreshTimer();
                    break;
            }

        });

        viewModel.scanFinishedLiveData.observe(this, scanFinished -> {
            if (scanFinished != null && scanFinished) {
                // The timeout dialog appears only when nothing was found, but the stop step and
                // popup hiding are posted on every finished scan.
                if (deviceAdapter.getData() == null || deviceAdapter.getData().size() == 0) {
                    // 展示超时弹窗
                    showSearchTimeoutDialog();
                }

                viewModel.stepLiveData.postValue(3);
                viewModel.timeoutLiveData.postValue(false);
            }
        });

        viewModel.timeoutLiveData.observe(this, timeoutVisible -> {
            if (timeoutVisible == null) return;

            if (timeoutVisible) {
                noDeviceTipPopup.showPopupWindow();
            } else {
                noDeviceTipPopup.dismiss();
                noDeviceTipPopup.dismissReasonDialog();
            }
        });

        viewModel.bleStateLiveData.observe(this, visible -> {
            if (visible == null) return;

            setBluetoothDialogVisible(visible);
            // True means a requirement is missing: the dialog gets the current status and scanning
            // stops; false posts step 1, which starts the scan.
            if (visible) {
                if (bluetoothDialog != null) {
                    bluetoothDialog.setStatus(viewModel.networkAvailable, viewModel.locationEnabled);
                }
                viewModel.stepLiveData.postValue(3);
            } else {
                viewModel.stepLiveData.postValue(1);
            }
        });

        viewModel.onNetworkStateLiveData.observe(this, visible -> {
            if (visible == null) return;

            setLocationDialogVisible(visible);
            // Only the visible case updates the dialog status; hiding is handled by
            // setLocationDialogVisible.
            if (visible) {
                if (locationDialog != null) {
                    locationDialog.setStatus(viewModel.wifiConnected, viewModel.bluetoothEnabled);
                }
            }
        });

        viewModel.deviceStateLiveData.observe(this, ls -> {
            if (ls == null || ls.size() == 0) {
                return;
            }
            // failureCount is used as an index; for example, with failureCount 0 and three states
            // whose first device is in bind state 101, that device is switched to 102 before the
            // loop.
            if (viewModel.failureCount < ls.size()) {
                if (ls.get(viewModel.failureCount).getDeviceBean().getDeviceBindState() == 101) {
                    ls.get(viewModel.failureCount).getDeviceBean().setDeviceBindState(102);
                }
            }

            for (DeviceState deviceState : ls) {
                boolean isEnd = deviceState.isEnd();
                int position = deviceState.getPosition();
                DeviceBean data = deviceState.getDeviceBean();
                // Ended states only redraw their row; active states are handled by the view model,
                // then written back into the adapter data at their position, which must be within
                // the list.
                if (isEnd) {
                    deviceAdapter.notifyItemChanged(position);
                } else {
                    if (deviceState.getDeviceBean() == null) {
                        continue;
                    }
                    viewModel.handleDeviceState(deviceState, ls, context);
                    deviceAdapter.getData().set(position, data);
                    deviceAdapter.notifyItemChanged(position);
                }
            }

            // After all rows are updated the success count is recomputed and the view model resets
            // scan state for this batch.
            viewModel.updateCountLiveData(deviceAdapter.getData());
            viewModel.resetScanState(ls);
        });

        viewModel.wifiPromptLiveData.observe(this, wiFiPrompt -> {
            if (wiFiPrompt != null && wiFiPrompt) {
                showQuitDialog();
            }
        });

        viewModel.countLiveData.observe(this, count -> {
            if (count == null) return;
            // Positive counts show the edit button, the summary of total and added devices, and
            // trigger Wi-Fi validation; 0 hides the button and shows the summary; negative values
            // only hide the button, leaving the text to the device list observer.
            if (count > 0) {
                binding.btnEditDevice.setVisibility(View.VISIBLE);
                binding.tvScanResult.setText(getString(R.string.quec_smart_config_add_device_success,                        deviceAdapter.getData().size(), count));
                viewModel.validateWifiInfo();
            } else if (count == 0) {
                binding.btnEditDevice.setVisibility(View.GONE);
                binding.tvScanResult.setText(getString(R.string.quec_smart_config_add_device_success,                        deviceAdapter.getData().size(), count));
            } else {
                binding.btnEditDevice.setVisibility(View.GONE);
            }
        });

        viewModel.phaseLiveData.observe(this, phase -> {
            if (phase == null) return;

            // Phase 1 turns off change animations and item clicks; the cast assumes the list still
            // uses a DefaultItemAnimator. Every other phase re-enables clicks.
            if (phase == 1) {
                ((DefaultItemAnimator) binding.rvDevice.getItemAnimator()).setSupportsChangeAnimations(false);
                binding.rvDevice.getItemAnimator().setChangeDuration(0); // 禁用动画
                deviceAdapter.setItemClickable(false);
            } else {
                deviceAdapter.setItemClickable(true);
            }
        });

        viewModel.setupPayloadLiveData.observe(this,payload->{
            // A null payload only shows the invalid code toast; non-null values need no handling
            // here.
            if (payload == null) {
                ToastUtil.show(context,getString(R.string.quec_matter_code_illegality));
                return;
            }
        });
        viewModel.attestationLiveData.observe(this, matterAuthenticationBean -> {
            if (matterAuthenticationBean != null) {
                if(matterAuthenticationBean.getType() == 1){
                    showAttestationFailDialog(matterAuthenticationBean);
                }
            }
        });

        viewModel.fabricMatchLiveData.observe(this, fabricMatch -> {
            // Shows a toast only when the match flag is true; false and null are ignored.
            if (fabricMatch != null && fabricMatch) {
                ToastUtil.show(context, getString(R.string.quec_matter_user_domain_illegality));
            }
        });
    }

    /**
     * The order matters: home info and intent are read first, then the animation, the adapter, the
     * dialogs and receiver, and finally the listeners that need the adapter.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        LiveBus.get(BusEvent.class)
                .post(null);

        viewModel.loadHomeInfo();
        viewModel.parseIntent(getIntent(), context);

        initAnimation();

        initRecyclerView();

        initViews();

        initListeners();
    }

    @NonNull
    @Override
    public QuecSmartConfigActivityDeviceSearchMatterBinding createBinding() {
        return QuecSmartConfigActivityDeviceSearchMatterBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<DeviceSearchMatterViewModel> getViewModelClass() {
        return DeviceSearchMatterViewModel.class;
    }

    /**
     * Does not call super, so back only closes the screen when needsWifiPrompt returns true;
     * AddDeviceEvent is posted first when the count is above 0.
     */
    @Override
    public void onBackPressed() {
        if (viewModel.needsWifiPrompt()) {
            if (viewModel.countLiveData.getValue() > 0) { // 已配网
                EventBus.getDefault().post(new AddDeviceEvent());
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The view model is released first; the receiver is unregistered only if initViews created
        // it.
        viewModel.releaseAll();

        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
        super.onDestroy();
    }
}
