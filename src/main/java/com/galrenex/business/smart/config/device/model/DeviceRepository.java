package com.galrenex.business.smart.config.device.model;

import com.galrenex.app.device.bean.QuecProductModel;
import com.galrenex.app.quecnetwork.v2.NetworkClient;
import com.galrenex.app.quecnetwork.v2.QuecRequestOption;
import com.galrenex.app.smart_home_sdk.bean.DeviceInfo;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.smart.config.device.bean.FailureDevice;

import com.galrenex.business.smart.config.api.AddDeviceEvent;
import com.galrenex.sdk.group.bean.QuecGroupBasicInfoBean;
import com.galrenex.sdk.group.repository.GroupApiUrls;
import com.galrenex.sdk.smart.config.api.bean.DeviceBean;
import com.google.gson.JsonObject;
import com.galrenex.sdk.smart.config.manager.DevicePairingManager;

import android.content.Context;

import androidx.annotation.NonNull;

import app.pairing.PairingDeviceInfo;
import app.pairing.PairingError;
import callback.PairingCallback;
import listener.PairingListener;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.DeviceApiUrls;
import http.HttpMethod;
import repository.RoomRepository;

/**
 * The add-device screens' way to the cloud: the product catalogue, the family's rooms and saving
 * the edits of newly added devices.
 */
public class DeviceRepository {
    private static final DeviceRepository INSTANCE = new DeviceRepository();
    private PairingListener scanListener;
    private PairingListener pairingListener;

    public static DeviceRepository getInstance() {
        return INSTANCE;
    }

    /** A page of the cloud's products. */
    public void queryProducts(int page, int pageSize, QuecCallback<QuecPageResponse<QuecProductModel>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        QuecRequestOption option = new QuecRequestOption();
        option.setUrlParams(params);
        NetworkClient.INSTANCE.requestPage(DeviceApiUrls.getProductListUrl(), HttpMethod.GET, null, option, result -> {
            if (!result.successCode()) {
                callback.onResult(result.newErrorInstance());
                return;
            }
            callback.onResult(GsonUtil.INSTANCE.parsePageResult(result.getData(), QuecProductModel.class));
        });
    }

    /** A page of the family's rooms. */
    public void loadRooms(String fid, int page, int pageSize, QuecCallback<QuecPageResponse<RoomModel>> callback) {
        RoomRepository.getInstance().getRoomList(fid, page, pageSize, callback);
    }

    /** Saves the devices' edits; the result lists the devices that could not be saved. */
    public void saveDevices(boolean familyMode, List<DeviceInfo> deviceInfos, QuecCallback<List<FailureDevice>> callback) {
        DeviceEditHelper.INSTANCE.saveDeviceInfo(deviceInfos, callback);
    }

    /** Binds a device by its product key, device key and the device's token (authCode). */
    public void bindDevice(String productKey, String deviceKey, String token, QuecCallback<Boolean> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("pk", productKey);
        body.put("dk", deviceKey);
        body.put("authCode", token);
        NetworkClient.INSTANCE.requestWithSimpleResult(DeviceApiUrls.bindDeviceWifiUrl(), HttpMethod.POST, body, null, callback);
    }

    /** Binds a device by product key and device key (a device code). */
    public void addDeviceWithToken(String productKey, String deviceKey, QuecCallback<Boolean> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("pk", productKey);
        body.put("dk", deviceKey);
        NetworkClient.INSTANCE.requestWithSimpleResult(DeviceApiUrls.bindDeviceDkUrl(), HttpMethod.POST, body, null, callback);
    }

    /** Binds a device by its authorization code. */
    public void addDeviceWithAuth(String name, String productKey, String deviceKey, String authCode, QuecCallback<Boolean> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("pk", productKey);
        body.put("dk", deviceKey);
        body.put("authCode", authCode);
        body.put("deviceName", name);
        NetworkClient.INSTANCE.requestWithSimpleResult(DeviceApiUrls.bindDeviceWifiUrl(), HttpMethod.POST, body, null, callback);
    }

    /** Binds a device by its serial number; the cloud answers the device's keys. */
    public void addDeviceByScan(String name, String serial, QuecCallback<DeviceInfo> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("sn", serial);
        body.put("deviceName", name);
        NetworkClient.INSTANCE.request(DeviceApiUrls.bindDeviceSnUrl(), HttpMethod.POST, DeviceInfo.class, body, null, callback);
    }

    /** Binds a device of a given communication and network-config type. */
    public void addDeviceWithType(String name, String productKey, String deviceKey, String communicateType,
                                  int networkConfigType, QuecCallback<Boolean> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("pk", productKey);
        body.put("dk", deviceKey);
        body.put("deviceName", name);
        body.put("communicateType", communicateType);
        body.put("networkConfigType", networkConfigType);
        NetworkClient.INSTANCE.requestWithSimpleResult(DeviceApiUrls.bindDeviceDkUrl(), HttpMethod.POST, body, null, callback);
    }

    /** Binds a device by the product key and the code printed on it (a QR code or VIN); the cloud answers the device key. */
    public void addDeviceByQr(String name, String productKey, String qrCode, QuecCallback<DeviceInfo> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("pk", productKey);
        body.put("qrCode", qrCode);
        body.put("deviceName", name);
        NetworkClient.INSTANCE.request(DeviceApiUrls.deviceBindingByQrCodeUrl(), HttpMethod.POST, DeviceInfo.class, body, null, callback);
    }

    /** Tells the app a device was added, so the device list and main page refresh. */
    public void onDeviceAdded(String productKey, String deviceKey) {
        EventBus.getDefault().post(new AddDeviceEvent(productKey, deviceKey));
    }

    /** A group device's basic information (its name). */
    public void loadGroupBasicInfo(String groupKey, QuecCallback<QuecGroupBasicInfoBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gdid", groupKey);
        QuecRequestOption option = new QuecRequestOption();
        option.setUrlParams(params);
        NetworkClient.INSTANCE.request(GroupApiUrls.INSTANCE.getGroupDeviceInfoUrl(), HttpMethod.GET, QuecGroupBasicInfoBean.class, null, option, callback);
    }

    /** Fills the device's name from its product. */
    public void queryDeviceInfo(DeviceBean device, QuecCallback<DeviceBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pk", device.getProductKey());
        QuecRequestOption option = new QuecRequestOption();
        option.setUrlParams(params);
        NetworkClient.INSTANCE.request(DeviceApiUrls.getProductManualUrl(), HttpMethod.GET, JsonObject.class, null, option, result -> {
            if (!result.isSuccess() || result.getData() == null) {
                callback.onResult(new QuecResult<>(false, null, result.getCode(), result.getMsg()));
                return;
            }
            if (result.getData().has("productName")) device.setName(result.getData().get("productName").getAsString());
            callback.onResult(new QuecResult<>(true, device, result.getCode(), result.getMsg()));
        });
    }

    /** Scans for devices to pair (BLE); each found device (with the cloud's binding information) goes to the callback. */
    public void getSearchDevice(Context context, QuecCallback<PairingDeviceInfo> callback) {
        startScan(context, callback);
    }

    public void startScan(Context context, QuecCallback<PairingDeviceInfo> callback) {
        DevicePairingManager.INSTANCE.init(context.getApplicationContext());
        DevicePairingManager.INSTANCE.removeListener(scanListener);
        scanListener = deviceInfo -> callback.onResult(new QuecResult<>(true, deviceInfo));
        DevicePairingManager.INSTANCE.addListener(scanListener);
        DevicePairingManager.INSTANCE.bindDevice(null, null);
    }

    public void stopScan() {
        DevicePairingManager.INSTANCE.stopScan();
    }

    /** Stops the scan and stops telling its callback. */
    public void stopSearch() {
        DevicePairingManager.INSTANCE.removeListener(scanListener);
        scanListener = null;
        DevicePairingManager.INSTANCE.stopScan();
    }

    /** Pairs the devices one by one with the Wi-Fi given (or asked for later); the callback hears each device. */
    public void startPairing(List<PairingDeviceInfo> devices, String ssid, String pwd, PairingCallback callback) {
        DevicePairingManager.INSTANCE.removeListener(pairingListener);
        pairingListener = new PairingListener() {
            @Override
            public void onDeviceFound(@NonNull PairingDeviceInfo deviceInfo) {
            }

            @Override
            public void onPairingStart(@NonNull PairingDeviceInfo deviceInfo) {
                callback.onPairingStart(deviceInfo);
            }

            @Override
            public void onUpdatePairingStatus(@NonNull PairingDeviceInfo deviceInfo, float progress) {
                callback.onUpdatePairingStatus(deviceInfo, progress);
            }

            @Override
            public void onPairingDeviceEvent(@NonNull PairingDeviceInfo deviceInfo) {
                callback.onPairingDeviceEvent(deviceInfo);
            }

            @Override
            public void onUpdatePairingResult(@NonNull PairingDeviceInfo deviceInfo, boolean isSuccess, @NonNull PairingError error) {
                callback.onUpdatePairingResult(deviceInfo, isSuccess, error);
            }
        };
        DevicePairingManager.INSTANCE.addListener(pairingListener);
        DevicePairingManager.INSTANCE.provisionDevices(devices, ssid, pwd);
    }

    /** Cancels every pairing. */
    public void stopPairing() {
        DevicePairingManager.INSTANCE.removeListener(pairingListener);
        pairingListener = null;
        DevicePairingManager.INSTANCE.startScan();
    }

    /** Scan and pairing stop, and nobody is told any more. */
    public void release() {
        stopSearch();
        stopPairing();
    }
}
