/*
 * Runs a manual Bluetooth search-and-pair session for one Wi-Fi network. refreshAndStart fills the
 * four location and Bluetooth flags through updateEnvironmentState and then calls the refresh
 * method for the running Android version. If a prerequisite is missing, that method ends the
 * search and posts bleUnavailable and permissionWarning; otherwise it clears those warnings and
 * calls startManualConfig with the stored ssid and password, so those must be set first, for
 * example through setWifiCredentials. startManualConfig starts a two-minute timer and a scan. The
 * first scanned device that passes the filters stops the scan and timer, is stored in foundDevices
 * and is sent to DeviceRepository.startPairing with a BindCallback.
 */
package com.galrenex.business.smart.config.handConfig.viewModel;

import app.pairing.SearchedDevice;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.ble.BleDevice;
import app.log.Logger;
import app.pairing.PairingDeviceInfo;

import com.galrenex.business.smart.config.device.model.DeviceRepository;
import com.galrenex.business.smart.config.utils.DeviceUtil;
import com.galrenex.business.smart.config.utils.PermissionUtils;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;
import com.galrenex.sdk.smart.config.manager.DevicePairingManager;

import java.util.ArrayList;
import java.util.List;

public class HandBindViewModel extends QuecBaseViewModel {

    // region Public UI/State Fields
    public final MutableLiveData<SearchedDevice> firstDevice = new MutableLiveData<>();
    /**
     * Set to true when a search ends, either through finishSearch or when the timer expires with
     * no device found.
     */
    public final MutableLiveData<Boolean> searchFinished = new MutableLiveData<>();
    /**
     * True when location is ready but a Bluetooth permission or the Bluetooth switch is missing.
     */
    public final MutableLiveData<Boolean> permissionWarning = new MutableLiveData<>();
    /**
     * True when the location permission or the location service is missing.
     */
    public final MutableLiveData<Boolean> bleUnavailable = new MutableLiveData<>();
    public final MutableLiveData<PairingDeviceInfo> pairedDeviceData = new MutableLiveData<>();

    /**
     * Cleared at the start of each manual config run, so only devices from the current run are
     * paired.
     */
    public List<SearchedDevice> foundDevices = new ArrayList<>();

    /**
     * Credentials that the refresh methods pass to startManualConfig.
     */
    public String ssid;
    public String password;
    /**
     * When non-empty, only scanned devices with this product key are accepted, compared ignoring
     * case; for example "ab12" accepts "AB12" and rejects "ab13".
     */
    public String productKey;
    public String deviceName;
    /**
     * Only consulted when productKey is empty.
     */
    public int pairMode;
    /**
     * updateEnvironmentState fills the four flags below; the Bluetooth permission flag is only
     * checked on Android 12 and later.
     */
    public boolean locationPermissionGranted;
    public boolean locationServiceEnabled;
    public boolean bluetoothEnabled;
    public boolean bluetoothPermissionGranted;
    // endregion

    // region Internal State
    CountDownTimer searchTimer;
    /**
     * Latches after the first accepted scan result so later results in the same run are ignored;
     * startManualConfig resets it.
     */
    private boolean deviceFound = false;
    // endregion

    /**
     * 结束设备搜索，处理找到的设备并清理定时器。
     */
    private void finishSearch() {
        // Only the first entry is published; startManualConfig adds at most one device per run.
        if (!foundDevices.isEmpty()) {
            firstDevice.postValue(foundDevices.get(0));  // 获取第一个设备
        }
        searchFinished.postValue(true);
        stopSearch();  // 停止搜索
    }

    /**
     * 停止设备搜索并清理资源。
     */
    public void stopSearch() {
        // The timer is null until startManualConfig has run once.
        if (searchTimer != null) {
            searchTimer.cancel();  // 取消定时器
        }
        // Stopping pairing as well means this also abandons a pairing request already in progress.
        DeviceRepository.getInstance().stopScan();
        DeviceRepository.getInstance().stopPairing();
    }

    /**
     * 启动手动配网：开始扫描设备，找到匹配的设备后使用 WiFi 凭据进行配网。
     * @param context 当前上下文
     * @param ssid WiFi SSID
     * @param password WiFi 密码
     */
    public void startManualConfig(Context context, String ssid, String password) {
        Logger.print("*****************开启手动配网***************");

        // Resetting both before scanning lets a repeated call accept a new device instead of being
        // blocked by the previous run's latch.
        deviceFound = false;
        foundDevices.clear();

        // 开始计时器，2分钟后若仍未找到设备则通知搜索结束
        if (searchTimer != null) {
            // Cancelling the earlier timer keeps its onFinish from posting searchFinished during
            // the new run.
            searchTimer.cancel();
        }
        // 120000 ms in total; the 1000 ms ticks are only used for logging.
        searchTimer = new CountDownTimer(120000, 1000) {  // 2分钟定时
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("ble search Countdown", "seconds remaining: " + millisUntilFinished / 1000);
            }
            @Override
            public void onFinish() {
                Log.d("ble search Countdown", "finished!");
                // A successful match cancels the timer, so this branch reports a search that found
                // nothing.
                if (foundDevices.isEmpty()) {
                    searchFinished.postValue(true);
                }
            }
        }.start();

        // 开始扫描设备
        DeviceRepository.getInstance().startScan(context, result -> {
            // Failed results, and any result after the first accepted device, are dropped.
            if (result.isSuccess() && !deviceFound) {
                PairingDeviceInfo deviceBean = result.getData();
                if (deviceBean == null) {
                    Logger.log("HandBindViewModel", "扫描到设备deviceBean==null");

                    return;
                }
                // V3-mode devices must report bind enabled; devices in other modes skip this
                // check.
                boolean isV3Device = deviceBean.getBleDevice().getDeviceMode() == BleDevice.DeviceMode.V3;
                if (isV3Device) {
                    boolean preBindFlag = deviceBean.getBleDevice().isBindEnabled();
                    if (!preBindFlag) {
                        Logger.log("HandBindViewModel", "filter device: " + deviceBean.getBleDevice().getChannelId());
                        return;
                    }
                }
                if (!TextUtils.isEmpty(productKey)) {
                    if (!deviceBean.getBleDevice().getProductKey().equalsIgnoreCase(productKey)) {
                        Logger.log("HandBindViewModel", "扫描到设备pk和配网产品pk不一致,扫描到pk=" + deviceBean.getBleDevice().getProductKey() +",页面传递pk=" + productKey);

                        return;
                    }
                    Logger.log("HandBindViewModel", "pk一致,pk=" + productKey);
                }else {
                    // With no product key, the device type is checked against pairMode: type "4"
                    // passes only with pairMode 5, type "7" only with pairMode 1, and any other
                    // type passes.
                    Logger.log("HandBindViewModel", "页面传递pk参数为空");

                    // 设备类型与配网方式不匹配时跳过该设备
                    if ((deviceBean.getBleDevice().getDeviceType().equals("4")  && pairMode != 5)
                        || (deviceBean.getBleDevice().getDeviceType().equals("7") && pairMode != 1)) {
                        Logger.log("HandBindViewModel", "扫描到设备类型和配网产品配网方式不一致,扫描到的设备类型: " + deviceBean.getBleDevice().getDeviceType() + " ,配网方式:" + pairMode );

                        return;
                    }
                }

                // 停止扫描
                if (searchTimer != null) {
                    searchTimer.cancel();
                }
                // The deviceFound flag still blocks any results that arrive after the scan is
                // stopped.
                DeviceRepository.getInstance().stopScan();

                deviceFound = true;

                foundDevices.add(new SearchedDevice(deviceBean));  // 保存扫描到的设备

                // 准备绑定设备数据
                List<PairingDeviceInfo> deviceList = new ArrayList<>();
                // Every entry in foundDevices is set to status 1 and sent in one pairing request.
                for (SearchedDevice device : foundDevices) {
                    device.setPairStatus(1);
                    deviceList.add(device.getPairDeviceBean());
                }
                // Inside the lambda, ssid and password are this method's parameters, not the
                // fields, and this is the enclosing view model.
                DeviceRepository.getInstance().startPairing(deviceList, ssid, password, new BindCallback(this));
            }
        });
    }

    /**
     * 刷新配网状态（Android 12 及以上）：条件满足时开始配网，否则结束搜索并提示用户。
     */
    public void refreshPairingState() {
        // 任一权限或开关未就绪时，结束搜索并提示用户
        if (!locationPermissionGranted || !locationServiceEnabled || !bluetoothEnabled || !bluetoothPermissionGranted) {
            // Any missing prerequisite ends the search first, posting firstDevice if one was found
            // and stopping the scan, the timer and pairing.
            finishSearch();

            if (locationPermissionGranted && locationServiceEnabled) {
                bleUnavailable.postValue(false);
                // Reaching here with location ready means a Bluetooth permission or the Bluetooth
                // switch is off, so the warning is raised.
                if (!bluetoothPermissionGranted || !bluetoothEnabled) {
                    permissionWarning.postValue(true);
                } else {
                    permissionWarning.postValue(false);
                }
            } else {
                // Location problems take precedence, and permissionWarning keeps its previous
                // value in this case.
                bleUnavailable.postValue(true);
            }
        } else {
            // Each warning is reset only when it is currently true, which avoids a redundant post.
            if (permissionWarning.getValue() != null && permissionWarning.getValue()) {
                permissionWarning.postValue(false);
            }
            if (bleUnavailable.getValue() != null && bleUnavailable.getValue()) {
                bleUnavailable.postValue(false);
            }

            // getContext comes from the base view model, and the stored ssid and password fields
            // are used.
            startManualConfig(getContext(), ssid, password);
        }
    }



    /**
     * 刷新配网环境并启动配网流程，适用于所有 API 版本。
     * @param context 当前上下文
     */
    public void refreshAndStart(Context context, boolean isAndroid6To11) {
        updateEnvironmentState(context);

        // Android 12 (API level S) and later also require the Bluetooth runtime permission; older
        // versions use the legacy check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            refreshPairingState();
        } else {
            refreshPairingStateLegacy();
        }
    }


    /**
     * 刷新并更新当前权限和设备状态。
     * @param context 当前上下文
     */
    public void updateEnvironmentState(Context context) {
        locationPermissionGranted = PermissionUtils.hasLocationPermission(context);
        locationServiceEnabled = PermissionUtils.isLocationEnabled(context);
        bluetoothEnabled = DeviceUtil.isBluetoothEnabled();
        bluetoothPermissionGranted = PermissionUtils.hasBluetoothPermission(context);
    }
    public void setWifiCredentials(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        DevicePairingManager.INSTANCE.updateWifiCredentials(ssid, password);
    }

    /**
     * 刷新配网状态 - 适用于 Android 11 及以下版本。
     */
    public void refreshPairingStateLegacy() {
        // The Bluetooth permission is not consulted, so only the location permission, the location
        // service and the Bluetooth switch can stop the search.
        if (!locationPermissionGranted || !locationServiceEnabled || !bluetoothEnabled) {
            finishSearch();

            if (locationPermissionGranted && locationServiceEnabled) {
                bleUnavailable.postValue(false);
                // Location service is known to be on in this branch, so the outcome depends on
                // bluetoothEnabled alone.
                if (!locationServiceEnabled || !bluetoothEnabled) {
                    permissionWarning.postValue(true);
                } else {
                    permissionWarning.postValue(false);
                }
            } else {
                bleUnavailable.postValue(true);
            }
        } else {
            if (permissionWarning.getValue() != null && permissionWarning.getValue()) {
                permissionWarning.postValue(false);
            }
            if (bleUnavailable.getValue() != null && bleUnavailable.getValue()) {
                bleUnavailable.postValue(false);
            }

            // The same hand-off as on the Android 12 path, using the stored credentials.
            startManualConfig(getContext(), ssid, password);
        }
    }
}
