/*
 * Drives a Bluetooth device-add screen: it snapshots permission and switch flags, turns them into
 * scanState and dialog LiveData, runs a timed scan, then pairs and binds the devices found. Either
 * refreshPermissionState runs (directly or via updateScanStatus), then startCountDownTimer
 * schedules searchDevices one second later and decides noDeviceFound on the fifth tick. Found
 * devices collect in deviceList, keyed by BLE MAC, and pairing callbacks find entries by MAC to
 * set pairStatus (1 pairing, 2 success, 3 failure), progress and error. Wi-Fi credentials live in
 * wifiLiveData and are pushed to DevicePairingManager, while deviceAddManager tracks Wi-Fi input
 * and config state.
 */
package com.galrenex.business.smart.config.device.search;

import app.pairing.SearchedDevice;
import app.ble.BleDevice;
import callback.PairingCallback;
import app.log.Logger;
import app.pairing.PairingDeviceInfo;
import app.pairing.PairingError;
import preference.PreferenceStore;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.device.bean.SsidBean;
import com.galrenex.business.smart.config.device.fail.DeviceFailMapper;
import com.galrenex.business.smart.config.device.model.DeviceRepository;
import com.galrenex.business.smart.config.utils.DeviceAddManager;
import com.galrenex.business.smart.config.utils.DeviceUtil;
import com.galrenex.business.smart.config.utils.ErrorTipResolver;
import com.galrenex.business.smart.config.utils.PermissionUtils;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;
import com.galrenex.sdk.smart.config.manager.DevicePairingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备搜索 ViewModel
 *
 * <p>
 * 职责：
 * 根据系统权限、蓝牙、定位等状态，驱动搜索动画与提示。
 * 负责从仓库层获取扫描到的设备列表。
 * 处理蓝牙/定位/权限状态变化。
 * 提供停止扫描、绑定请求等动作接口。
 * </p>
 */
public class DeviceSearchViewModel extends QuecBaseViewModel {

    /**
     * 设备列表
     */
    public final MutableLiveData<List<SearchedDevice>> deviceList = new MutableLiveData<>();
    /**
     * 搜索状态
     */
    public final MutableLiveData<Integer> scanState = new MutableLiveData<>(0);
    /**
     * 有设备正在配网时的提示
     */
    public final MutableLiveData<Boolean> showBluetoothTip = new MutableLiveData<>();
    /**
     * 显示没有搜索到设备UI
     */
    public final MutableLiveData<Boolean> noDeviceFound = new MutableLiveData<>();
    /**
     * 搜索倒计时结束
     */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * wifi数据
     */
    public final MutableLiveData<SsidBean> wifiLiveData = new MutableLiveData<>();
    /**
     * 显示定位弹窗
     */
    public final MutableLiveData<Boolean> showLocationDialog = new MutableLiveData<>();
    /**
     * 显示权限弹窗
     */
    public final MutableLiveData<Boolean> showPermissionDialog = new MutableLiveData<>();

    /**
     * Posted from onPairingDeviceEvent in startPairing with the device the pairing layer reported.
     */
    public final MutableLiveData<PairingDeviceInfo> errorEvent = new MutableLiveData<>();

    //小米手机
    public boolean isXiaomiDevice = false;
    //是否是第一次搜索
    public boolean firstSearch = true;
    // 上一次权限状态快照
    public boolean lastBluetoothEnabled;
    /**
     * Despite its name, refreshBluetoothStatus fills this from the nearby-devices permission, and
     * permissionsUnchanged compares it with nearbyDevicesPermission.
     */
    public boolean lastLocationEnabled;

    /**
     * Together with fineLocationPermission, a snapshot written only by refreshLocationPermissions;
     * permissionsUnchanged compares it with the live flags to detect a change.
     */
    public boolean coarseLocationPermission;
    public boolean fineLocationPermission;
    //附近发现设备
    public boolean nearbyDevicesPermission;
    //蓝牙权限
    public boolean bluetoothPermission;
    //蓝牙开
    public boolean bluetoothEnabled;
    //定位权限
    public boolean locationPermission;

    //1：上次检查时蓝牙与定位均未开启
    public int bluetoothLocationState = 0;
    /**
     * Read from PreferenceStore with an empty default; if either id is empty, bindSelectedDevices
     * finishes without saving anything.
     */
    public String familyId;
    public String roomId;

    public boolean wifiInputRequired = false;
    /**
     * Posted true when binding ends, either because familyId or roomId is missing or because
     * saveDevices reported success.
     */
    public final MutableLiveData<Boolean> finishEvent = new MutableLiveData<>();

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the ViewModel; stopSearchTimer clears all its pending posts.
     */
    private final Handler handler = new Handler();
    /**
     * Gets the same LiveData the ViewModel publishes, and its config and Wi-Fi states decide the
     * answer of needWifiInput.
     */
    private final DeviceAddManager deviceAddManager = new DeviceAddManager(deviceList);
    /**
     * Reset to 0 by startCountDownTimer and raised once per onTick; scanning becomes false after
     * the fifth tick so the empty-list check runs only once per timer.
     */
    public int scanTickCount = 0;
    public boolean scanning = true;
    private CountDownTimer countDownTimer;//停止搜索需要手动停止

    /**
     * 更新并缓存设备的蓝牙与定位权限/开关状态。
     * <p>
     * 功能说明：
     * <ul>
     *     <li>查询并缓存蓝牙权限状态。</li>
     *     <li>查询并缓存定位权限状态。</li>
     *     <li>查询并缓存蓝牙开关状态。</li>
     *     <li>查询并缓存附近设备权限。</li>
     * </ul>
     * </p>
     *
     * @param context 当前上下文，用于调用系统及权限相关的工具方法。
     */
    public void refreshPermissionState(Context context) {
        // Overwrites all four cached flags; setAllPermissionsGranted, updateScanFlow,
        // refreshScanState and ensureScanReady read these fields instead of querying the system
        // again.
        bluetoothPermission = PermissionUtils.isLocationEnabled(context);
        locationPermission = PermissionUtils.hasLocationPermission(context);
        bluetoothEnabled = DeviceUtil.isBluetoothEnabled();
        nearbyDevicesPermission = PermissionUtils.hasNearbyDevicesPermission(context);
    }

    /**
     * 所有权限/开关均已满足时，直接将扫描状态置为权限齐备。
     * <p>
     * 功能说明：
     * <ul>
     *     <li>Android 12 及以上要求蓝牙、定位权限、蓝牙开关以及附近设备权限均满足。</li>
     *     <li>Android 12 以下要求蓝牙、定位权限以及蓝牙开关均满足。</li>
     *     <li>若满足则将 <code>scanState</code> 设置为 5。</li>
     * </ul>
     * 调用前应已经更新权限状态。
     * </p>
     */
    public void setAllPermissionsGranted() {
        // On API 31 and above the nearby-devices permission is also required; nothing is posted
        // when a flag is missing, so scanState keeps its previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (bluetoothPermission && locationPermission && bluetoothEnabled && nearbyDevicesPermission) {
                scanState.postValue(5);
            }
        } else if (bluetoothPermission && locationPermission && bluetoothEnabled) {
            scanState.postValue(5);
        }
    }


    /**
     * 释放仓库持有的资源。
     */
    public void releaseRepository() {
        DeviceRepository.getInstance().release();
    }

    /**
     * 搜索设备并更新设备列表缓存。
     * <p>
     * 功能说明：
     * <ul>
     *     <li>读取当前设备列表快照，如果为空则创建新的 List 实例。</li>
     *     <li>调用仓库的 {@code getSearchDevice} 监听扫描结果，遍历筛选去重。</li>
     *     <li>将更新后的结果通过 {@code deviceList} LiveData 发布给 UI。</li>
     * </ul>
     * </p>
     */
    public void searchDevices(Context context) {
        Logger.trace("getSearchDevice");
        // If no list was published yet, a new list is used; it is only published once the first
        // device arrives.
        List<SearchedDevice> list = deviceList.getValue();
        if (list == null) {
            list = new ArrayList<>();
        }

        // The callback keeps this exact list instance, so if restartSearch publishes a new empty
        // list, later results still go into and re-publish the old one.
        List<SearchedDevice> finalList = list;
        // Failed results and results without data are ignored; each accepted device is matched by
        // MAC against what is already listed.
        DeviceRepository.getInstance().getSearchDevice(context, result -> {
            if (result.isSuccess()) {
                PairingDeviceInfo foundDevice = result.getData();
                if (foundDevice == null) {
                    return;
                }
                boolean isExist = false;

                for (int i = 0; i < finalList.size(); i++) {
                    if (TextUtils.equals(foundDevice.getBleDevice().getMac(), finalList.get(i).getPairDeviceBean().getBleDevice().getMac())) {
                        isExist = true;
                        break;
                    }
                }
                // A new MAC is appended; a repeated MAC adds nothing, but both branches re-post
                // the same mutated list so observers get a fresh notification.
                if (!isExist) {
                    finalList.add(new SearchedDevice(foundDevice));
                    deviceList.postValue(finalList);
                } else {
                    deviceList.postValue(finalList);
                }

            }
        });
    }

    public void loadFamilyAndRoom() {
        // The two keys differ in style ("familyId" versus "room_id"); both must be non-empty for
        // bindSelectedDevices to save.
        familyId = PreferenceStore.getInstance().getString("familyId", "");
        roomId = PreferenceStore.getInstance().getString("room_id", "");
    }

    public void resetScanState() {
        scanState.postValue(0);
    }

    /**
     * 如果有配网中的设备，全部标记为配网失败并发布最新列表。
     *
     * <p>
     * 功能说明：
     * <ul>
     *     <li>检查当前列表是否为空。</li>
     *     <li>调用仓库停止扫描。</li>
     *     <li>遍历列表并将配网中的设备改为失败状态，同时更新错误信息。</li>
     * </ul>
     * </p>
     */
    public void failPendingDevices() {
        // With nothing listed the scan keeps running; otherwise it is stopped before statuses are
        // rewritten.
        if (deviceList.getValue() == null || deviceList.getValue().isEmpty()) {
            return;
        }
        DeviceRepository.getInstance().stopScan();
        List<SearchedDevice> list = deviceList.getValue();
        // Devices already finished (2 success, 3 failure) keep their state; devices pairing (1)
        // become failures, and every other device also gets the Bluetooth-connect error attached.
        for (SearchedDevice device : list) {
            if (device.getPairStatus() == 2 || device.getPairStatus() == 3) {
                continue;
            }
            if (device.getPairStatus() == 1) {
                device.setPairStatus(3);
            }
            if (device.isRetry()) {
                device.setErrorCode(new PairingError(PairingError.PairingErrorCode.QUEC_PAIRING_BLE_CONNECTED_FAIL, PairingError.PairingErrorCode.QUEC_PAIRING_BLE_CONNECTED_FAIL.getCode(), getContext().getString(R.string.quec_open_system_ble_and_retry), -1, null));
            } else {
                device.setErrorCode(new PairingError(PairingError.PairingErrorCode.QUEC_PAIRING_BLE_CONNECTED_FAIL, PairingError.PairingErrorCode.QUEC_PAIRING_BLE_CONNECTED_FAIL.getCode(), getContext().getString(R.string.quec_open_system_ble_and_retry), -1, null));

            }
        }
        deviceList.postValue(list);
    }

    /**
     * 判断当前列表中是否仍需要用户输入 Wi-Fi 信息。
     * <p>
     * 功能说明：
     * <ul>
     *     <li>遍历所有待处理的设备信息。</li>
     *     <li>根据设备模式与配网状态，结合 {@link DeviceAddManager} 的状态判断是否仍需 Wi-Fi。</li>
     * </ul>
     * </p>
     *
     * @param list 当前待检查的设备列表。
     * @return 若仍有设备需要输入 Wi-Fi 信息返回 {@code true}，否则返回 {@code false}。
     */
    public boolean needWifiInput(List<SearchedDevice> list) {
        // Only the first device that has Wi-Fi and is not V3 mode is evaluated; the answer then
        // depends only on deviceAddManager, not on that device, and a list with no such device
        // gives false.
        for (SearchedDevice device : list) {
            //带wifi且非V3模式的设备
            if (device.getPairDeviceBean().hasWifi() && device.getPairDeviceBean().getBleDevice().getDeviceMode() != BleDevice.DeviceMode.V3) {
                DeviceAddManager.ConfigState configStatus = deviceAddManager.getConfigState();
                Logger.info(DeviceSearchViewModel.class.getSimpleName(), "configStatus: " + configStatus);
                // CONFIG_SUCCESS means no input is needed and NOT_IN_CONFIG means it is; any other
                // config state falls through to the Wi-Fi input status.
                if (configStatus == DeviceAddManager.ConfigState.CONFIG_SUCCESS) {
                    return false;
                } else if (configStatus == DeviceAddManager.ConfigState.NOT_IN_CONFIG) {
                    return true;
                }
                DeviceAddManager.WifiInputStatus wifiStatus = deviceAddManager.getWifiStatus();
                // Input is still needed when Wi-Fi was never entered, was skipped, or failed on a
                // wrong password; WAIT_INPUT_WIFI, INPUT_AND_SUCCESS and INPUT_AND_UNSUCCESS give
                // false.
                if (wifiStatus == DeviceAddManager.WifiInputStatus.NOT_INPUT_WIFI || wifiStatus == DeviceAddManager.WifiInputStatus.SKIP_INPUT_WIFI || wifiStatus == DeviceAddManager.WifiInputStatus.INPUT_AND_FAIL_PWD_ERROR) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 启动配网流程并回调更新设备状态。
     * <p>
     * 功能说明：
     * <ul>
     *     <li>检查扫描条件，不满足时直接返回。</li>
     *     <li>将设备置为配网中状态，若是 Wi-Fi 设备则设置等待输入状态。</li>
     *     <li>调用仓库执行配网，并通过回调更新进度/结果。</li>
     * </ul>
     * </p>
     *
     * @param context   上下文，用于检查扫描条件。
     * @param list      待配网的设备列表。
     * @param isForceWifi 为 true 时直接使用已缓存的 Wi-Fi 信息，否则仅在已有配网成功或配网中的设备时使用。
     */
    public void startPairing(Context context, List<SearchedDevice> list, boolean isForceWifi) {
        Logger.info(DeviceSearchViewModel.class.getSimpleName(), "startPairing: " + list.size());
        // When the cached Bluetooth or nearby-devices flag is false this refreshes state and
        // aborts; the caller has to start pairing again.
        if (!ensureScanReady(context)) {
            return;
        }
        List<PairingDeviceInfo> pairingDevices = new ArrayList<>();
        String ssid = null;
        String pwd = null;
        // Credentials go to the repository only when forced or when hasConfigSuccessDevice is
        // true, which includes the case of no published list; otherwise ssid and pwd stay null.
        if (isForceWifi || hasConfigSuccessDevice()) {
            if (wifiLiveData.getValue() != null) {
                ssid = wifiLiveData.getValue().getSsid();
                pwd = wifiLiveData.getValue().getPwd();
            }
        }
        for (SearchedDevice pairDevice : list) {
            // Every requested device is reset to pairing with zero progress before the repository
            // call, so hasPairingDevice reports true from here on.
            pairDevice.setPairStatus(1);
            pairDevice.setProgress(0);
            pairingDevices.add(pairDevice.getPairDeviceBean());
            // A single Wi-Fi-config device in the batch sets the shared input status to waiting;
            // the callbacks below later move it to a result.
            if (pairDevice.getPairDeviceBean().needWifiConfig()) {
                deviceAddManager.setWifiStatus(DeviceAddManager.WifiInputStatus.WAIT_INPUT_WIFI);
            }
        }
        DeviceRepository.getInstance().startPairing(pairingDevices, ssid, pwd, new PairingCallback() {
            @Override
            public void onUpdatePairingResult(@NonNull PairingDeviceInfo deviceInfo, boolean isSuccess, @NonNull PairingError error) {
                Logger.info(DeviceSearchViewModel.class.getSimpleName(), "onUpdatePairingResult: " + isSuccess + "  " + error);
                // Uses whatever list is currently published, not the list argument, and finds the
                // entry by MAC; only the first match is updated and posted.
                List<SearchedDevice> list = deviceList.getValue();
                for (SearchedDevice searchedDevice : list) {
                    if (TextUtils.equals(searchedDevice.getPairDeviceBean().getBleDevice().getMac(), deviceInfo.getBleDevice().getMac())) {
                        searchedDevice.setPairStatus(isSuccess ? 2 : 3);
                        // Example: a non-pure-BLE device with bitmask 3 gives 3 & 4 = 0 and the
                        // DEFAULT scene; bitmask 6 gives 4 and PURE_BLE, as does any pure-BLE
                        // device.
                        DeviceFailMapper.FailScene failScene =
                                (!searchedDevice.getPairDeviceBean().isPureBle()
                                        && (searchedDevice.getPairDeviceBean().getBleDevice().getCapabilitiesBitmask()
                                        & 4) == 0)
                                        ? DeviceFailMapper.FailScene.DEFAULT
                                        : DeviceFailMapper.FailScene.PURE_BLE;
                        searchedDevice.setErrorCode(ErrorTipResolver.resolveErrorTip(getContext(), error, failScene));
                        // Checked in order: a Wi-Fi binding success marks the device
                        // net-configured, sets the status to success and persists the credentials;
                        // a password error applies to any device; other failures only count for
                        // Wi-Fi-config devices.
                        if (deviceInfo.needWifiConfig() && (error.getType() == PairingError.PairingErrorCode.QUEC_PAIRING_WIFI_BINDING_SUCCESS)) {
                            Logger.info(DeviceSearchViewModel.class.getSimpleName(), "[" + deviceInfo.getBleDevice().getMac() + "]" + " onUpdatePairingResult: wifi config success");
                            searchedDevice.setNetConfigSuccess(true);
                            deviceAddManager.setWifiStatus(DeviceAddManager.WifiInputStatus.INPUT_AND_SUCCESS);
                            saveWifiData();
                        } else if (error.getType() == PairingError.PairingErrorCode.QUEC_PAIRING_WI_FI_PASSWORD_ERROR) {
                            deviceAddManager.setWifiStatus(DeviceAddManager.WifiInputStatus.INPUT_AND_FAIL_PWD_ERROR);
                        } else if (deviceInfo.needWifiConfig() && !isSuccess) {
                            deviceAddManager.setWifiStatus(DeviceAddManager.WifiInputStatus.INPUT_AND_UNSUCCESS);
                        }
                        deviceList.postValue(list);
                        break;
                    }
                }

            }

            @Override
            public void onUpdatePairingStatus(@NonNull PairingDeviceInfo deviceInfo, float progress) {
                Logger.info(DeviceSearchViewModel.class.getSimpleName(), "onUpdatePairingStatus: " + progress);
                // Progress updates match by MAC the same way as results and re-post the current
                // list so the row redraws.
                List<SearchedDevice> list = deviceList.getValue();
                for (SearchedDevice searchedDevice : list) {
                    if (TextUtils.equals(searchedDevice.getPairDeviceBean().getBleDevice().getMac(), deviceInfo.getBleDevice().getMac())) {
                        searchedDevice.setProgress(progress);

                        deviceList.postValue(list);
                        break;
                    }
                }

            }

            @Override
            public void onPairingDeviceEvent(PairingDeviceInfo deviceInfo) {
                errorEvent.postValue(deviceInfo);
            }

            @Override
            public void onPairingStart(@NonNull PairingDeviceInfo deviceInfo) {

            }
        });
    }

    /**
     * 将缓存的 Wi-Fi 账号信息持久化到本地。
     * <p>
     * 功能说明：
     * <ul>
     *     <li>读取 {@code wifiLiveData} 中保存的账号信息。</li>
     *     <li>调用 {@link DeviceUtil} 写入本地存储。</li>
     * </ul>
     * </p>
     */
    public void saveWifiData() {
        Logger.trace("saveWifiData");
        // Saves whatever wifiLiveData holds, which may be null if nothing was ever entered.
        DeviceUtil.saveWifi(wifiLiveData.getValue());
    }

    /**
     * 如果当前正在配网，则提示用户并阻止新的操作。
     * <p>
     * 功能说明：
     * <ul>
     *     <li>调用 {@link #hasPairingDevice()} 判断是否有配网任务进行中。</li>
     *     <li>若存在配网，向 {@code showBluetoothTip} 发布 true 并返回 false。</li>
     *     <li>若没有配网设备，返回 true。</li>
     * </ul>
     * </p>
     *
     * @return 当没有配网设备时返回 {@code true}，否则返回 {@code false}。
     */
    public boolean ensureNoPairingInProgress() {
        // Status 1 counts as pairing; the tip is posted and false returned so the caller skips its
        // action.
        if (hasPairingDevice()) {
            showBluetoothTip.postValue(true);
            return false;
        }
        return true;
    }

    /**
     * 检查设备列表中是否存在处于配网中的设备。
     * <p>
     * 功能说明：
     * <ul>
     *     <li>遍历当前 {@code deviceList} 中的所有设备并判断状态。</li>
     *     <li>如果至少有一台设备处于配网中状态，则返回 true。</li>
     * </ul>
     * </p>
     *
     * @return {@code true} 表示仍有配网中的设备，{@code false} 表示没有配网中的设备。
     */
    public boolean hasPairingDevice() {
        // No published list means nothing is pairing.
        if (deviceList.getValue() == null) return false;
        for (SearchedDevice device : deviceList.getValue()) {
            if (device.getPairStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通知仓库停止设备扫描。
     */
    public void stopScanning() {
        DeviceRepository.getInstance().stopScan();
    }

    /**
     * 处理用户确认绑定的设备列表，生成请求并调用仓库接口。
     * <p>
     * 功能说明：
     * <ul>
     *     <li>检查是否具备 familyId/roomId，若缺失则直接提示完成。</li>
     *     <li>构建绑定请求并通过 {@code DeviceRepository.bindDevices} 发送。</li>
     *     <li>绑定成功后发布完成事件。</li>
     * </ul>
     * </p>
     *
     * @param list 用户确认绑定的设备列表。
     */
    public void bindSelectedDevices(List<SearchedDevice> list) {
        // When the family or room is unknown nothing is saved and the screen is told to finish at
        // once.
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(roomId)) {
            finishEvent.postValue(true);
        } else {
            // Raw list, filled with the legacy device infos built from familyId, roomId and the
            // selected devices.
            List deviceInfos = new ArrayList<>();
            deviceInfos.addAll(DeviceUtil.toLegacyDeviceInfoList(familyId, roomId, DeviceUtil.toDeviceBeans(list)));
            showLoading(true);

            // The loading indicator is hidden on both outcomes, but finishEvent is only posted on
            // success, so a failed save leaves the screen open.
            DeviceRepository.getInstance().saveDevices(true, deviceInfos, result -> {
                showLoading(false);
                if (result.isSuccess()) {
                    finishEvent.postValue(true);
                }
            });
        }
    }

    /**
     * 记录蓝牙开关与附近设备权限状态。
     * <p>
     * 功能说明：
     * <ul>
     *     <li>读取当前的蓝牙开关与附近设备权限状态。</li>
     *     <li>两者均不可用时将 {@code bluetoothLocationState} 置为 1。</li>
     * </ul>
     * </p>
     *
     * @param context 当前上下文，用于访问权限状态。
     */
    public void refreshBluetoothStatus(Context context) {
        // Snapshot used by permissionsUnchanged; the later value of bluetoothLocationState depends
        // on whether both were off at this moment.
        lastBluetoothEnabled = DeviceUtil.isBluetoothEnabled();
        lastLocationEnabled = PermissionUtils.hasNearbyDevicesPermission(context);
        // Only ever sets 1; nothing in this class puts it back to 0, so once both were off the
        // flag stays on.
        if (!lastBluetoothEnabled && !lastLocationEnabled) {
            bluetoothLocationState = 1;
        }
    }

    /**
     * 重新开始设备搜索流程。
     * <p>
     * 功能说明：
     * <ul>
     *     <li>调用仓库停止当前扫描，并清空已有设备列表。</li>
     *     <li>停止仓库搜索并取消倒计时。</li>
     * </ul>
     * </p>
     */
    public void restartSearch() {
        DeviceRepository.getInstance().stopScan();
        // Publishes a fresh empty list rather than clearing the old one, then stops the timer so
        // startCountDownTimer can run again.
        deviceList.postValue(new ArrayList<>());
        stopSearchTimer();
    }

    public void setScanStateToScanning() {
        // Moves only from 0 to 1; because postValue is delivered later on the main thread, a
        // getValue right after a post still sees the old value.
        if (scanState.getValue() == 0) {
            scanState.postValue(1);
        }
    }

    public void stopSearchTimer() {
        // Removes any pending searchDevices post queued less than a second ago, in addition to
        // stopping the repository search.
        handler.removeCallbacksAndMessages(null);
        stopRepositorySearch();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the timer is what lets startCountDownTimer start a new one; it returns early
            // while a timer is kept here.
            countDownTimer = null;
        }
    }

    public void checkXiaomiDevice() {
        isXiaomiDevice = DeviceUtil.isXiaomiDevice();
    }

    /**
     * 刷新权限状态并据此更新扫描状态与弹窗。
     */
    public void updateScanStatus(Context context, boolean isRefresh) {
        refreshPermissionState(context);
        // Losing Bluetooth or the nearby-devices permission fails every pairing device and stops
        // the scan before dialogs are updated.
        if (!bluetoothEnabled || !nearbyDevicesPermission) {
            failPendingDevices();
        }
        // On a Xiaomi device, a non-refresh call after the first search skips dialog handling when
        // permissionsUnchanged is true and only moves scanState from 0 to 1.
        if (!isRefresh) {
            if (isXiaomiDevice) {
                if (!firstSearch) {
                    // 权限状态未变化时直接进入搜索
                    if (permissionsUnchanged()) {
                        setScanStateToScanning();
                        return;
                    }
                }
            }
        }
        // API 31 and above also require the nearby-devices permission, so the two flows are chosen
        // here and only one runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            refreshScanState();
            return;
        }
        updateScanFlow();
    }

    /**
     * 启动搜索倒计时：1 秒后开始搜索设备，第 5 次计时时判断是否搜到设备，120 秒后结束。
     */
    public void startCountDownTimer(Context context) {
        // A second call while a timer exists does nothing, including the status check and the
        // delayed search.
        if (countDownTimer != null) return;
        // Xiaomi devices skip the status update here, leaving it to the caller.
        if (!isXiaomiDevice) {
            Logger.debug("startCountDownTimer");
            updateScanStatus(context, false);
        }
        scanning = true;
        scanTickCount = 0;
        Logger.trace("startCountDownTimer");
        // The search starts one second after the timer; stopSearchTimer within that second cancels
        // it.
        handler.postDelayed(() -> searchDevices(context), 1000);
        // Runs 120 s with a 1 s interval; only onTick number 5 decides between the no-device UI
        // and hiding it, and onFinish posts loading true.
        countDownTimer = new CountDownTimer(120000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int ticks = ++scanTickCount;
                if (scanning && ticks >= 5) {
                    scanning = false;
                    // A null or empty list at that tick counts as no device found; devices found
                    // later do not re-trigger this check.
                    if (deviceList.getValue() == null || deviceList.getValue().isEmpty()) {
                        noDeviceFound.postValue(true);
                    } else {
                        noDeviceFound.postValue(false);
                    }
                }
            }

            @Override
            public void onFinish() {
                loading.postValue(true);
            }
        }.start();
    }

    public void stopRepositorySearch() {
        DeviceRepository.getInstance().stopSearch();
    }


    /**
     * 保存用户输入的 Wi-Fi 信息。
     * <p>
     * 功能说明：
     * <ul>
     *     <li>更新 LiveData 中缓存的 SSID 与密码。</li>
     *     <li>同步写入配网管理器供后续配网使用。</li>
     * </ul>
     * 调用线程为 UI 线程。
     * </p>
     *
     * @param assId 用户输入的 SSID。
     * @param pwd   用户输入的密码。
     */
    public void saveWifiCredentials(String assId, String pwd) {
        // Wraps the SSID and password in a new bean; setValue requires the main thread, unlike the
        // postValue calls elsewhere.
        SsidBean ssidBean = new SsidBean();
        ssidBean.setSsid(assId);
        ssidBean.setPwd(pwd);
        wifiLiveData.setValue(ssidBean);
        // Also pushes the credentials to the pairing manager so pairing already running can use
        // them.
        DevicePairingManager.INSTANCE.updateWifiCredentials(assId, pwd);

    }

    /**
     * 触发扫描流程，同时处理定位开关与权限弹窗状态（Android 12 以下）。
     * <p>
     * 功能说明：
     * <ul>
     *     <li>若蓝牙和权限满足，则关闭弹窗并开始扫描。</li>
     *     <li>若蓝牙或权限缺失，则弹出相应提示。</li>
     * </ul>
     * </p>
     */
    public void updateScanFlow() {
        // All three flags present hides open dialogs and starts scanning only from state 0 or 3,
        // so other states such as 5 are kept.
        if (bluetoothPermission && locationPermission && bluetoothEnabled) {
            if (showLocationDialog.getValue() != null && showLocationDialog.getValue()) {
                showLocationDialog.postValue(false);
            }
            if (showPermissionDialog.getValue() != null && showPermissionDialog.getValue()) {
                showPermissionDialog.postValue(false);
            }
            if (scanState.getValue() == 0 || scanState.getValue() == 3) {
                scanState.postValue(1);
            }
        } else if (bluetoothPermission && locationPermission) {
            showPermissionDialog.postValue(false);
            if (locationPermission && bluetoothEnabled) {
                showLocationDialog.postValue(false);
            } else {
                showLocationDialog.postValue(true);
            }
        } else {
            // Any missing permission flag shows the permission dialog and leaves the location
            // dialog and scanState as they were.
            showPermissionDialog.postValue(true);
        }
    }

    /**
     * 根据最新的蓝牙/定位权限情况更新扫描状态（Android 12 及以上）。
     * <p>
     * 功能说明：
     * <ul>
     *     <li>权限与开关均满足时关闭弹窗并开始扫描。</li>
     *     <li>否则根据缺失情况显示权限或定位弹窗。</li>
     * </ul>
     * </p>
     */
    public void refreshScanState() {
        // Same as updateScanFlow but the nearby-devices permission is part of the full check.
        if (bluetoothPermission && locationPermission && bluetoothEnabled && nearbyDevicesPermission) {
            if (showLocationDialog.getValue() != null && showLocationDialog.getValue()) {
                showLocationDialog.postValue(false);
            }
            if (showPermissionDialog.getValue() != null && showPermissionDialog.getValue()) {
                showPermissionDialog.postValue(false);
            }
            if (scanState.getValue() == 0 || scanState.getValue() == 3) {
                scanState.postValue(1);
            }
        } else if (bluetoothPermission && locationPermission) {
            showPermissionDialog.postValue(false);
            // With both permissions granted, the location dialog shows when Bluetooth is off or
            // the nearby-devices permission is missing.
            if (nearbyDevicesPermission && bluetoothEnabled) {
                showLocationDialog.postValue(false);
            } else {
                showLocationDialog.postValue(true);
            }
        } else {
            showPermissionDialog.postValue(true);
        }
    }

    /**
     * 判断蓝牙与定位权限/开关是否相对上一次状态发生变化。
     * <p>
     * 功能说明：
     * <ul>
     *     <li>比较当前权限与开关状态，与记录的状态进行比对。</li>
     *     <li>当所有权限/开关均未开启或与记录一致时返回 true。</li>
     * </ul>
     * 调用前应已刷新相关状态。
     * </p>
     *
     * @return 如果权限/开关未发生变化返回 {@code true}，否则返回 {@code false}。
     */
    private boolean permissionsUnchanged() {
        // Example: all four false returns true; fine equal to bluetoothPermission and coarse equal
        // to locationPermission also returns true, because both pairs come from the same
        // PermissionUtils calls.
        if (!fineLocationPermission && !coarseLocationPermission && !bluetoothPermission && !locationPermission) {
            return true;
        }
        if (fineLocationPermission == bluetoothPermission && locationPermission == coarseLocationPermission) {
            return true;
        }
        // When both current flags are granted but differ from the snapshot, a Bluetooth-on or
        // nearby-devices grant compares against refreshBluetoothStatus; with both off the answer
        // is whether both were off at that earlier check.
        if (bluetoothPermission && locationPermission) {
            if (bluetoothEnabled || nearbyDevicesPermission) {
                return lastBluetoothEnabled == bluetoothEnabled && lastLocationEnabled == nearbyDevicesPermission;
            }
            return bluetoothLocationState != 0;
        }
        return false;
    }

    /**
     * 记录当前的权限状态，供之后比较是否发生变化。
     */
    public void refreshLocationPermissions(Context context) {
        // Uses the same two PermissionUtils calls as bluetoothPermission and locationPermission,
        // so a later equal result means no change.
        fineLocationPermission = PermissionUtils.isLocationEnabled(context);
        coarseLocationPermission = PermissionUtils.hasLocationPermission(context);
    }

    /**
     * 判断列表中是否存在已配网成功或正在配网的设备。
     *
     * @return 列表为空对象或存在此类设备时返回 {@code true}，否则返回 {@code false}。
     */
    public boolean hasConfigSuccessDevice() {
        boolean isHaveConfigSuccessDevice = false;
        List<SearchedDevice> list = deviceList.getValue();
        // No published list counts as true, so startPairing then passes the cached credentials.
        if (list == null) {
            return true;
        }

        // Loop keeps going after a match; the result only says whether any device is pairing or
        // has Wi-Fi configured.
        for (SearchedDevice item : list) {
            if (isDeviceConfigured(item)) {
                isHaveConfigSuccessDevice = true;
            }
        }
        Logger.info(DeviceSearchViewModel.class.getSimpleName(), "isHaveConfigSuccessDevice: " + isHaveConfigSuccessDevice);
        return isHaveConfigSuccessDevice;
    }

    /**
     * 处理 Wi-Fi 输入结果。
     * <p>
     * 功能说明：
     * <ul>
     *     <li>未输入 SSID 时标记为跳过输入，否则缓存 SSID 与密码。</li>
     *     <li>同步写入配网管理器。</li>
     *     <li>若该设备蓝牙连接失败但已绑定，则将其标记为绑定成功并发布列表。</li>
     * </ul>
     * 调用线程为 UI 线程。
     * </p>
     *
     * @param device 对应的设备。
     * @param ssid   用户输入的 SSID。
     * @param pwd    用户输入的密码。
     */
    public void onWifiInputResult(PairingDeviceInfo device, String ssid, String pwd) {
        List<SearchedDevice> list = deviceList.getValue();
        // An empty SSID with a published list marks the input as skipped; an empty SSID with no
        // list still replaces wifiLiveData with an empty bean.
        if (TextUtils.isEmpty(ssid) && list != null) {
            deviceAddManager.setWifiStatus(DeviceAddManager.WifiInputStatus.SKIP_INPUT_WIFI);
        } else {
            SsidBean bean = new SsidBean();
            bean.setSsid(ssid);
            bean.setPwd(pwd);
            wifiLiveData.setValue(bean);
        }
        // Pushed to the pairing manager on both paths, even when the input was skipped.
        DevicePairingManager.INSTANCE.updateWifiCredentials(ssid, pwd);
        List<SearchedDevice> latestList = deviceList.getValue();
        if (latestList == null) {
            return;
        }
        boolean isRePair = true;
        for (SearchedDevice searchedDevice : latestList) {
            // Only a failed (3) entry with pair type 2 whose error is the Bluetooth-connect
            // failure and whose MAC matches is turned into a binding success (2).
            if (searchedDevice.getPairDeviceBean().getBleDevice().getMac().equals(device.getBleDevice().getMac()) && searchedDevice.getPairStatus() == 3 && searchedDevice.getPairDeviceBean().getPairType() == 2 && searchedDevice.getErrorCode() != null && searchedDevice.getErrorCode().getType() == PairingError.PairingErrorCode.QUEC_PAIRING_BLE_CONNECTED_FAIL) {
                isRePair = false;
                Logger.info(DeviceSearchViewModel.class.getSimpleName(), "device " + searchedDevice.getPairDeviceBean().getDeviceName() + " is bind success");
                searchedDevice.setErrorCode(new PairingError(PairingError.PairingErrorCode.QUEC_PAIRING_BLE_BINDING_SUCCESS, PairingError.PairingErrorCode.QUEC_PAIRING_BLE_BINDING_SUCCESS.getCode(), "", -1, null));
                searchedDevice.setPairStatus(2);
                break;
            }
        }
        // The list is re-posted only when a device was converted; otherwise observers are not
        // notified.
        if (!isRePair) {
            deviceList.postValue(list);
        }

    }

    /**
     * 确保当前满足开始扫描的条件。
     * <p>
     * 功能说明：
     * <ul>
     *     <li>检查蓝牙开关与附近设备权限是否已满足。</li>
     *     <li>若不满足则触发状态刷新。</li>
     * </ul>
     * </p>
     *
     * @param context 当前上下文，用于检查权限状态。
     * @return 若满足扫描条件返回 {@code true}，否则返回 {@code false}。
     */
    public boolean ensureScanReady(Context context) {
        // Reads the cached flags; if they are stale it refreshes via updateScanStatus and still
        // returns false for this call.
        if (bluetoothEnabled && nearbyDevicesPermission) {
            return true;
        }
        updateScanStatus(context, false);
        return false;
    }

    /**
     * 判断单台设备是否已经完成或正在配网。
     *
     * <p>
     * 功能说明：
     * <ul>
     *     <li>V1 模式且支持模式为 4 的设备视为未配网。</li>
     *     <li>综合配网状态与 Wi-Fi 配网结果。</li>
     * </ul>
     * </p>
     *
     * @param device 待检测的设备信息。
     * @return 若设备处于配网中或 Wi-Fi 配网成功返回 {@code true}，否则返回 {@code false}。
     */
    private boolean isDeviceConfigured(SearchedDevice device) {
        // A V1 device whose bitmask is exactly 4 never counts, whatever its status; other devices
        // count while pairing (1) or once Wi-Fi config succeeded.
        if (device.getPairDeviceBean().getBleDevice().getDeviceMode() == BleDevice.DeviceMode.V1 && device.getPairDeviceBean().getBleDevice().getCapabilitiesBitmask() == 4) {
            return false;
        }
        if (device.getPairStatus() == 1) {
            return true;
        }
        return device.isNetConfigSuccess();
    }

}
