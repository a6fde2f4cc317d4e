/*
 * Backs a family detail screen with five independent loads or actions: members, rooms, family
 * details, deleting and leaving. Each method shows the loading indicator, calls one API
 * asynchronously and hides the indicator in the callback. It then either posts the data to its
 * LiveData or passes the code and message to showError. Apart from these LiveData fields no state
 * is shared between calls, so they can run in any order.
 */
package com.galrenex.business.family.family.viewmodel;

import familyapi.FamilyMemberApi;
import familyapi.RoomApi;
import familyapi.FamilyApi;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.galrenex.app.smart_home_sdk.bean.QuecFamilyMemberItemModel;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

import java.util.List;

public class FamilyDetailViewModel extends QuecBaseViewModel {
    /**
     * Unlike the other APIs here, the member API is created with new for each view model rather
     * than taken from a getInstance call.
     */
    private final FamilyMemberApi familyMemberApi = new FamilyMemberApi();

    public MutableLiveData<List<QuecFamilyMemberItemModel>> memberList = new MutableLiveData<>();
    public MutableLiveData<List<RoomModel>> roomList = new MutableLiveData<>();
    /**
     * Shared by deleteFamily and leaveFamily, so an observer receives the same kind of value for
     * both and must track which action it started.
     */
    public MutableLiveData<QuecResult> operationResult = new MutableLiveData<>();
    public MutableLiveData<QuecResult> statusResult = new MutableLiveData<>();
    public MutableLiveData<FamilyModel> familyDetail = new MutableLiveData<>();

    /**
     * 加载成员列表
     *
     * @param familyId 家庭ID
     */
    public void loadMembers(String familyId) {
        showLoading(true);
        // Requests page 1 with a size of 10000 so the full member list normally arrives in one
        // response, without further paging.
        familyMemberApi.getMembers(familyId, 1, 10000, result -> {
            showLoading(false);
            // Success here is judged by a code of 200 rather than by isSuccess, unlike the other
            // callbacks; any other code goes to showError.
            if (result.getCode() == 200){
                Log.e("FamilyDetailModel","获取成员列表成功");
                memberList.postValue(result.getData().getList());
            }else{
                showError(result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * 删除家庭
     *
     * @param familyId 家庭ID
     */
    public void deleteFamily(String familyId) {
        showLoading(true);
        FamilyApi.getInstance().deleteFamily(familyId, result -> {
            showLoading(false);
            if (result.isSuccess()) {
                operationResult.postValue(result);
            } else {
                showError(result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * 加载房间列表
     *
     * @param familyId 家庭ID
     * @param pageNum 当前页码
     * @param pageSize 每页数量
     */
    public void loadRooms(String familyId, int pageNum, int pageSize) {
        showLoading(true);
        RoomApi.getInstance().getRooms(familyId, pageNum, pageSize, result -> {
            showLoading(false);
            if (result.isSuccess()) {
                roomList.postValue(result.getData().getList());
            } else {
                showError(result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * 加载家庭详情
     *
     * @param familyId 家庭ID
     * @param userId 用户ID
     */
    public void loadFamilyDetail(String familyId, String userId) {
        showLoading(true);
        FamilyApi.getInstance().getFamilyDetail(familyId, userId, result -> {
            showLoading(false);
            if (result.isSuccess()) {
                familyDetail.postValue(result.getData());
            } else {
                showError(result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * 退出家庭
     *
     * @param familyId 家庭ID
     */
    public void leaveFamily(String familyId) {
        showLoading(true);
        FamilyApi.getInstance().quitFamily(familyId, result -> {
            showLoading(false);
            if (result.isSuccess()) {
                operationResult.postValue(result);
            } else {
                showError(result.getCode(), result.getMsg());
            }
        });
    }
}
