package com.galrenex.sdk.matter.manager;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.sdk.matter.api.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import app.http.HttpService;
import api.DeviceApiUrls;
import http.HttpMethod;
import network.HeaderManager;

/**
 * The cloud calls of Matter pairing: binding a commissioned device to the user (a Quec device by
 * its keys and binding code, any other by its Matter identity) and the product of a Matter vendor
 * and product id. Answers reach the callback as the cloud's text.
 */
public final class MatterManager {
    private static final MatterManager INSTANCE = new MatterManager();

    private MatterManager() {
    }

    public static MatterManager getInstance() {
        return INSTANCE;
    }

    private static Map<String, String> matterParams(String familyId, DeviceInfo.MatterInfo matterInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("fid", familyId);
        if (matterInfo != null) {
            map.put("nodeId", String.valueOf(matterInfo.nodeId));
            map.put("fabricId", String.valueOf(matterInfo.fabricId));
            map.put("vendorId", String.valueOf(matterInfo.vendorId));
            map.put("productId", String.valueOf(matterInfo.productId));
        }
        return map;
    }

    /** Binds a commissioned Quec device by its keys and binding code, into the family. */
    public void bindDeviceByWifi(String deviceName, String familyId, String pk, String dk, String bindingCode,
                                 DeviceInfo.MatterInfo matterInfo, IHttpCallBack callBack) {
        Map<String, String> map = matterParams(familyId, matterInfo);
        map.put("pk", pk);
        map.put("dk", dk);
        map.put("authCode", bindingCode);
        if (deviceName != null) map.put("deviceName", deviceName);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.bindDeviceWifiUrl(), HttpMethod.POST, map, callBack);
    }

    /** Binds a commissioned device of another maker by its Matter identity; the cloud gives it keys. */
    public void bind3rdMatterDevice(String deviceName, String familyId, long deviceType,
                                    DeviceInfo.MatterInfo matterInfo, IHttpCallBack callBack) {
        Map<String, String> map = matterParams(familyId, matterInfo);
        map.put("deviceType", String.valueOf(deviceType));
        if (deviceName != null) map.put("deviceName", deviceName);
        HeaderManager.getInstance().create(HttpService.class).request(
                session.AccountSession.getApiBase() + "/enduserapi/matter/bindDevice", HttpMethod.POST, map, callBack);
    }

    /** The product of a Matter vendor id and product id. */
    public void getProductInfo(String vendorId, String productId, IHttpCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("vendorId", vendorId);
        map.put("productId", productId);
        HeaderManager.getInstance().create(HttpService.class).request(
                session.AccountSession.getApiBase() + "/enduserapi/matter/productInfo", HttpMethod.GET, map, callBack);
    }
}
