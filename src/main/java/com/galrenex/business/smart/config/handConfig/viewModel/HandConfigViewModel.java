/*
 * Checks whether the phone is ready for device pairing and feeds the setup screens.
 * refreshPermissionState caches the Wi-Fi, location and Bluetooth flags. checkPairingState turns
 * those flags into the three alert LiveData values, while isReadyToScan and isReadyToPair return
 * them as single booleans; the Bluetooth permission counts only on Android 12 and later.
 * startPairing loads the list of pairable products, which ConfigResultCallback posts to
 * configResultLiveData. loadDeviceList scans and merges each device it finds into
 * deviceListLiveData, keyed by Bluetooth channel ID.
 */
package com.galrenex.business.smart.config.handConfig.viewModel;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.lifecycle.MutableLiveData;

import app.pairing.PairingDeviceInfo;

import com.galrenex.business.smart.config.device.model.DeviceRepository;
import com.galrenex.business.smart.config.utils.DeviceUtil;
import com.galrenex.business.smart.config.utils.PermissionUtils;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.sdk.device.pairing.DevicePairService;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

import java.util.ArrayList;
import java.util.List;

import session.AccountSession;
import model.ConfigResult;

public class HandConfigViewModel extends QuecBaseViewModel {

    // region Public UI/State Fields

    //配网界面保存对象
    public final MutableLiveData<List<PairingDeviceInfo>> deviceListLiveData = new MutableLiveData<>();
    // 存储配网结果数据的LiveData
    public final MutableLiveData<ConfigResult> configResultLiveData = new MutableLiveData<>();

    // 警告信息LiveData
    public final MutableLiveData<Boolean> wifiDisabledAlert = new MutableLiveData<>();
    /**
     * Updated only after the location check passes; while locationDisabledAlert is true, this
     * keeps its previous value.
     */
    public final MutableLiveData<Boolean> bluetoothDisabledAlert = new MutableLiveData<>();
    public final MutableLiveData<Boolean> locationDisabledAlert = new MutableLiveData<>();

    // 权限状态
    public boolean replaceExisting = false;
    /**
     * checkAlertsAndroid12 and checkAlertsLegacy read these flags as they are, so
     * refreshPermissionState must run before them.
     */
    public boolean wifiEnabled;
    public boolean locationPermissionGranted;
    public boolean locationEnabled;
    public boolean bluetoothEnabled;
    public boolean bluetoothPermissionGranted;

    // endregion

    // region Internal State
    private List<PairingDeviceInfo> configuredDevices;

    // endregion

    /**
     * 检查当前 Wi-Fi 是否开启。
     * @param context 应用上下文
     * @return 如果 Wi-Fi 已开启返回 true，否则返回 false
     */
    private boolean isWifiEnabled(Context context) {
        // The application context is used, and a null WifiManager counts as Wi-Fi being off.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean wifiEnabledFlag = false;

        // 如果 WifiManager 存在且 Wi-Fi 已开启，则设置为 true
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            wifiEnabledFlag = true;
        }

        return wifiEnabledFlag;
    }

    /**
     * 针对 Android 12 及以上版本，检查蓝牙和位置权限是否正常，刷新相应的权限警告。
     * @param platform 大于 2 时不检查位置权限和位置服务
     */
    public void checkAlertsAndroid12(int platform) {
        // 判断位置权限状态
        if ((!locationPermissionGranted || !locationEnabled) && platform <= 2) {
            // Example: platform 2 with location off raises this alert, while platform 3 goes
            // straight to the Bluetooth check.
            locationDisabledAlert.postValue(true); // 无位置权限或无位置服务
        } else {
            // Bluetooth is checked only once location passes, so each call raises at most one of
            // the two alerts.
            locationDisabledAlert.postValue(false);

            // 判断蓝牙权限状态
            if (!bluetoothPermissionGranted || !bluetoothEnabled) {
                bluetoothDisabledAlert.postValue(true); // Android 12+ 下蓝牙权限或开关状态有误
            } else {
                bluetoothDisabledAlert.postValue(false); // 蓝牙状态正常
            }
        }
    }

    /**
     * 开始配网过程。
     * 获取用户信息并调用 DevicePairService 来获取配网产品列表。
     */
    public void startPairing() {
        long configId = QuecOemAppConfig.INSTANCE.getConfigId(); // 获取配置 ID
        String userId = AccountSession.getUserId(); // 获取用户 ID

        // Loading stays shown until ConfigResultCallback hides it on success or on error.
        showLoading(true); // 显示加载状态

        // 调用 DevicePairService 获取配网产品列表
        DevicePairService.INSTANCE.getPairProducts(configId, userId, new ConfigResultCallback(this));
    }

    /**
     * 扫描设备并更新设备列表。
     * @param context 当前上下文
     */
    public void loadDeviceList(Context context) {
        // 获取当前配网设备列表，若为空则初始化为新的列表
        configuredDevices = deviceListLiveData.getValue();
        // The first call finds no posted list and starts empty; later calls keep changing the same
        // list instance held by deviceListLiveData.
        if (configuredDevices == null) {
            configuredDevices = new ArrayList<>();
        }

        // 开始扫描，并将扫描到的设备合并到设备列表
        DeviceRepository.getInstance().startScan(context, result -> {
            // Failed or null results leave the list unposted.
            if (result.isSuccess()) {
                PairingDeviceInfo deviceBean = result.getData();
                if (deviceBean != null) {
                    boolean deviceExists = false;

                    // 检查设备是否已经存在于列表中
                    for (int index = 0; index < configuredDevices.size(); ++index) {
                        // Devices match by channel ID; with replaceExisting false the first record
                        // seen for a channel is kept, otherwise the newest one replaces it at the
                        // same index.
                        if (deviceBean.getBleDevice().getChannelId().equals(configuredDevices.get(index).getBleDevice().getChannelId())) {
                            if (replaceExisting) {
                                configuredDevices.set(index, deviceBean); // 替换设备信息
                            }
                            deviceExists = true;
                            break;
                        }
                    }

                    // 如果设备不存在，添加到列表中
                    if (!deviceExists) {
                        // New channels are appended, so the list order follows the order of
                        // discovery.
                        configuredDevices.add(deviceBean); // 添加设备信息
                    }

                    // 更新设备列表数据
                    deviceListLiveData.postValue(configuredDevices);
                }
            }
        });
    }

    public void requestDomainGuideAddress() {
        // Delegates entirely to DeviceUtil.
        DeviceUtil.requestDomainGuideAddress();
    }

    /**
     * 检查配网状态，包括 Wi-Fi、蓝牙、位置服务等，并根据系统版本进行相应检查。
     * @param context 当前上下文
     * @param platform 不大于 1 时需要检查 Wi-Fi
     */
    public void checkPairingState(Context context, int platform) {
        // Flags are refreshed before any alert is decided, so the alerts reflect the current
        // system state.
        refreshPermissionState(context); // 更新权限状态

        // Example: platform 1 checks Wi-Fi, location and Bluetooth; platform 2 skips Wi-Fi;
        // platform 3 skips both Wi-Fi and location.
        if (platform <= 1) { // platform 不大于 1 时检查 Wi-Fi 是否开启
            if (!wifiEnabled) {
                wifiDisabledAlert.postValue(true); // Wi-Fi 关闭时警告
                // A Wi-Fi alert returns early, leaving the location and Bluetooth alerts at their
                // previous values.
                return;
            } else {
                wifiDisabledAlert.postValue(false); // Wi-Fi 开启时取消警告
            }
        }

        // 根据 Android 版本进行不同的权限和设备状态检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            checkAlertsAndroid12(platform); // Android 12 及以上版本
        } else {
            checkAlertsLegacy(platform); // Android 12 以下版本
        }
    }


    /**
     * 更新权限和状态，获取最新的权限信息。
     * @param context 当前上下文
     */
    public void refreshPermissionState(Context context) {
        // Every flag is read fresh on each call, including the Bluetooth permission, which only
        // the Android 12 checks use.
        wifiEnabled = isWifiEnabled(context);
        locationPermissionGranted = PermissionUtils.hasLocationPermission(context);
        locationEnabled = PermissionUtils.isLocationEnabled(context);
        bluetoothEnabled = DeviceUtil.isBluetoothEnabled();
        bluetoothPermissionGranted = PermissionUtils.hasBluetoothPermission(context);
    }

    /**
     * 针对 Android 12 以下版本，检查位置和蓝牙权限是否正常，刷新相应的权限警告。
     * @param platform 大于 2 时不检查位置权限和位置服务
     */
    public void checkAlertsLegacy(int platform) {
        if ((!locationPermissionGranted || !locationEnabled) && platform <= 2) {
            locationDisabledAlert.postValue(true); // 无位置权限或无位置服务
        } else {
            locationDisabledAlert.postValue(false);

            // 判断蓝牙开关状态
            if (!bluetoothEnabled) {
                // Below Android 12, only the Bluetooth switch decides this alert.
                bluetoothDisabledAlert.postValue(true); // 蓝牙状态有误
            } else {
                bluetoothDisabledAlert.postValue(false); // 蓝牙状态正常
            }
        }
    }

    /**
     * 检查是否可以进行扫描设备操作，返回权限和蓝牙状态。
     * @param context 当前上下文
     * @return 如果满足权限并且蓝牙开启，返回 true，否则返回 false
     */
    public boolean isReadyToScan(Context context) {
        refreshPermissionState(context); // 更新权限状态

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12 及以上版本
            // Unlike checkPairingState, this ignores platform and Wi-Fi and requires every
            // location and Bluetooth condition.
            return locationPermissionGranted && locationEnabled && bluetoothPermissionGranted && bluetoothEnabled;
        } else { // 低版本不需要检查蓝牙权限
            return locationPermissionGranted && locationEnabled && bluetoothEnabled;
        }
    }

    /**
     * 检查是否可以进行配网操作，返回所有权限和 Wi-Fi、蓝牙状态。
     * @param context 当前上下文
     * @return 如果满足所有条件，返回 true，否则返回 false
     */
    public boolean isReadyToPair(Context context) {
        refreshPermissionState(context); // 更新权限状态

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12 或更高版本
            // The scan conditions plus Wi-Fi; platform is not considered.
            return wifiEnabled && locationPermissionGranted && locationEnabled && bluetoothPermissionGranted && bluetoothEnabled;
        } else { // 低版本不需要检查蓝牙权限
            return wifiEnabled && locationPermissionGranted && locationEnabled && bluetoothEnabled;
        }
    }
}
