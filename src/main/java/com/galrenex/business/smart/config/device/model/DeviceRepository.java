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

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elveRen.DeviceApiUrls;
import http.HttpMethod;
import repository.RoomRepository;

/**
 * The add-device screens' way to the cloud: the product catalogue, the family's rooms and saving
 * the edits of newly added devices.
 */
public class DeviceRepository {
    private static final DeviceRepository INSTANCE = new DeviceRepository();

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
}
