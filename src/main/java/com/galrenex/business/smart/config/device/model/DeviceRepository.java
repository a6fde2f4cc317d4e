package com.galrenex.business.smart.config.device.model;

import com.galrenex.app.device.bean.QuecProductModel;
import com.galrenex.app.quecnetwork.v2.NetworkClient;
import com.galrenex.app.quecnetwork.v2.QuecRequestOption;
import com.galrenex.app.smart_home_sdk.bean.DeviceInfo;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.smart.config.device.bean.FailureDevice;

import java.util.HashMap;
import java.util.List;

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
}
