/*
 * View model behind the edit screen: it turns the device beans passed in the extras into
 * DeviceInfo rows, loads the family's rooms and saves edits through DeviceRepository. initData
 * must run first, since it sets the familyId that loadRooms needs and posts deviceInfoList. Rooms
 * are fetched from there only when the "data" extra is present. saveDevices relies on familyMode,
 * which the activity sets in initView before any save.
 */
package com.galrenex.business.smart.config.device.edit;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.galrenex.app.smart_home_sdk.bean.DeviceInfo;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.smart.config.device.adapter.EditDeviceAdapter;
import com.galrenex.business.smart.config.device.bean.FailureDevice;
import com.galrenex.business.smart.config.device.model.DeviceRepository;
import com.galrenex.business.smart.config.utils.DeviceUtil;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;
import com.galrenex.sdk.smart.config.api.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class EditDeviceViewModel extends QuecBaseViewModel {
    private final DeviceRepository repository = DeviceRepository.getInstance();
    /**
     * Read from the "search_zoom_id" extra, empty when absent, and passed with familyId into the
     * DeviceInfo conversion.
     */
    public String searchZoomId;
    public String familyId;

    /**
     * 配网的设备列表
     */
    public List<DeviceBean> deviceBeans;
    public final MutableLiveData<List<DeviceInfo>> deviceInfoList = new MutableLiveData<>();

    public MutableLiveData<List<RoomModel>> roomList =
            new MutableLiveData<>();

    public MutableLiveData<List<FailureDevice>> failureDevices =
            new MutableLiveData<>();

    /**
     * Set by the activity and passed unchanged to the repository on each save.
     */
    public boolean familyMode = false;


    /**
     * 编辑设备
     */
    public void saveDevices(List<DeviceInfo> deviceInfos) {
        // Loading is cleared in the callback whichever way the call ends.
        showLoading(true);
        repository.saveDevices(familyMode,
                deviceInfos,
                result -> {
                    showLoading(false);
                    if (result.isSuccess()) {
                        // Only a successful call posts a value. The data is the list of devices
                        // that failed, and an empty list means all were saved. On failure nothing
                        // is posted and the error is shown.
                        failureDevices.postValue(result.getData());
                    } else {
                        handleError(result.getCode(), "");
                    }
                });
    }

    /**
     * 获取房间信息
     */
    public void loadRooms() {
        // 如果该familyId 为空，则不获取房间信息
        if (TextUtils.isEmpty(familyId)) {
            return;
        }
        showLoading(true);
        repository.loadRooms(familyId,
                1,
                999,
                result -> {
                    showLoading(false);
                    if (result.isSuccess()) {
                        // Only the list inside the result data is posted; on failure roomList
                        // keeps its previous value and the error code is handled with an empty
                        // message.
                        roomList.postValue(result.getData().getList());
                    } else {
                        handleError(result.getCode(), "");
                    }
                });


    }

    @Override
    public void initData(Bundle extras) {
        // Null extras leave every field unset and post nothing.
        if (extras != null) {
            familyId = extras.getString("familyId", "");
            searchZoomId = extras.getString("search_zoom_id", "");
            List<DeviceInfo> deviceInfoList = new ArrayList<>();
            // The "data" extra is cast unchecked to a list of DeviceBean; when it is missing,
            // nothing is posted and no rooms are loaded.
            deviceBeans = (List<DeviceBean>) extras.getSerializable("data");
            if (deviceBeans != null) {
                deviceInfoList.addAll(DeviceUtil.toLegacyDeviceInfoList(familyId, searchZoomId, deviceBeans));
                // postValue hands the list to observers later on the main thread, so the
                // activity's adapter fills after initData returns.
                this.deviceInfoList.postValue(deviceInfoList);
                loadRooms();//拉取房间信息
            }
        }
    }


    public void refreshAdapterRooms(EditDeviceAdapter adapter, List<RoomModel> roomLists) {
        // Rooms are applied only when the current device list is non-empty, and
        // notifyDataSetChanged then redraws every row with the new room list.
        if(deviceInfoList!=null){
            if(deviceInfoList.getValue().size()==0){
                return;
            }
            adapter.setRooms(roomLists);
            adapter.notifyDataSetChanged();
        }

    }
}
