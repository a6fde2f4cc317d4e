/*
 * Moves devices into a chosen room, possibly in another family. setMoveTarget records the
 * destination, and buildAddDeviceModels and moveDevices both read the target room from it, so it
 * must be called first. The view model also lists families and reads the current family from the
 * same PreferenceStore keys that FamilyHomeViewModel writes. Each network call sets loading,
 * clears it in its callback and posts the result to its own LiveData.
 */
package com.galrenex.business.family.home.viewmodel;

import repository.RoomRepository;
import repository.FamilyRepository;

import app.iot.datapoint.TslRepository;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.galrenex.app.smart_home_sdk.bean.QuecAddDeviceEnterModel;
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyAddDeviceModel;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.business.family.api.model.FamilyDeviceModel;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.sdk.group.bean.QuecGroupBatchResultBean;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

import preference.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class MoveDeviceViewModel extends QuecBaseViewModel {

    private FamilyModel targetFamily;
    private RoomModel targetRoom;
    private boolean forceMove;


    public MutableLiveData<List<FamilyModel>> familiesLiveData = new MutableLiveData();
    public MutableLiveData<QuecFamilyAddDeviceModel> addDeviceLiveData = new MutableLiveData();
    public MutableLiveData<QuecGroupBatchResultBean> batchResultLiveData = new MutableLiveData();
    public MutableLiveData<FamilyModel> currentFamilyLiveData = new MutableLiveData();

    public RoomModel getTargetRoom() {
        return targetRoom;
    }

    /**
     * Must run before buildAddDeviceModels or moveDevices; both dereference targetRoom and throw
     * if it is still null.
     */
    public void setMoveTarget(RoomModel roomModel, FamilyModel familyModel, boolean forceMove) {
        this.targetRoom = roomModel;
        this.targetFamily = familyModel;
        this.forceMove = forceMove;
    }

    public void loadFamilies() {
        setLoading(true);
        // Page 1 with size 100000 fetches every family for the given role ids in one page.
        FamilyRepository.getInstance().getFamilyList("1,2", 1, 100000, new QuecCallback<QuecPageResponse<FamilyModel>>() {
            @Override
            public void onResult(@NonNull QuecResult<QuecPageResponse<FamilyModel>> quecResult) {
                setLoading(false);
                if (quecResult.isSuccess()) {
                    familiesLiveData.postValue(quecResult.getData().getList());
                    showContent();
                } else {
                    showError(quecResult.getCode(), "", true);
                }
            }
        });
    }

    /**
     * 添加设备到目标房间
     */
    public void addDevices(List<QuecAddDeviceEnterModel> devices) {
        setLoading(true);
        RoomRepository.getInstance().addDevicesToRoom(devices, quecResult -> {
            setLoading(false);
            if (quecResult.isSuccess()) {
                addDeviceLiveData.postValue(quecResult.getData());
            } else {
                handleFailure(quecResult);
            }
        });
    }

    /**
     * Returns null for null or empty input, but an empty list when every device is already in the
     * target room. Example: devices in rooms A and B with target B yield one entry, moving the A
     * device from A to B.
     */
    public List<QuecAddDeviceEnterModel> buildAddDeviceModels(List<FamilyDeviceModel> devices) {
        if (devices == null || devices.isEmpty()) {
            return null;
        }
        List<QuecAddDeviceEnterModel> list = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            FamilyDeviceModel familyDeviceModel = devices.get(i);
            if (!targetRoom.getFrid().equals(familyDeviceModel.getFrid())) {
                QuecAddDeviceEnterModel model = new QuecAddDeviceEnterModel(familyDeviceModel.getProductKey(),
                        familyDeviceModel.getDeviceKey(),
                        familyDeviceModel.getFrid(), targetRoom.getFrid());
                list.add(model);
            }
        }
        return list;
    }

    public void loadCurrentFamily() {
        // Same keys as KEY_ID and FAMILY_MODEL in FamilyHomeViewModel, so this reads the family
        // that view model saved last; with none saved nothing is posted.
        String currentFid = PreferenceStore.getInstance().getString("familyId", "");
        String familyJson = PreferenceStore.getInstance().getString("family_model" + currentFid, "");
        if (TextUtils.isEmpty(familyJson)) {
            return;
        }
        FamilyModel fromJson = new Gson().fromJson(familyJson, FamilyModel.class);
        // setValue, unlike the other posts here, updates synchronously and so must be called on
        // the main thread.
        currentFamilyLiveData.setValue(fromJson);
    }

    public void moveDevices(List<String> list) {
        setLoading(true);
        // All listed devices go to the single target room in one batch; the per-device batch
        // result is posted for the observer.
        TslRepository.INSTANCE.moveDevicesToRoom(list, targetRoom.getFrid(), quecResult -> {
            setLoading(false);
            if (quecResult.isSuccess()) {
                batchResultLiveData.postValue(quecResult.getData());
            } else {
                handleFailure(quecResult);
            }
        });
    }
}
