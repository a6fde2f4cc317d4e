/*
 * Drives the family management screen. It loads the user's families and the multi-family mode
 * switch, loads all families separately, and submits member additions and mode changes. A
 * successful loadFamilies chains into loadModeConfig and refreshState, so the mode state is
 * fetched only after the list arrives. Action results post a fixed key string, and failures are
 * handed to showError.
 */
package com.galrenex.business.family.family.viewmodel;

import familyapi.FamilyApi;

import androidx.lifecycle.MutableLiveData;

import com.galrenex.app.smart_home_sdk.bean.QuecFamilyModeConfigModel;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭管理ViewModel
 */
public class FamilyManagerViewModel extends QuecBaseViewModel {
    public final MutableLiveData<QuecFamilyModeConfigModel> modeConfig = new MutableLiveData<>();
    public final MutableLiveData<String> saveResult = new MutableLiveData<>();
    /**
     * Starts with an empty list rather than null, so observers and getValue callers see a list
     * before the first load completes.
     */
    public final MutableLiveData<List<FamilyModel>> familyList = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData<List<FamilyModel>> allFamilyList = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData<String> addResult = new MutableLiveData<>();
    private final FamilyApi familyApi = FamilyApi.getInstance();

    /**
     * 加载多家模式开关状态
     */
    public void loadModeConfig() {
        // No loading indicator is shown here. When this is called from loadFamilies, the indicator
        // has already been hidden.
        familyApi.getModeConfig(result -> {
            if (result.isSuccess()) {
                modeConfig.postValue(result.getData());
            } else {
                showError(result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * 加载家庭列表
     */
    public void loadFamilies() {
        showLoading(true);
        // Passes null as the first argument and asks for page 1 with size 100000, so the whole
        // list comes back in a single page.
        familyApi.getFamilies(null, 1, 100000, result -> {
            showLoading(false);
            if (result.isSuccess()) {
                familyList.postValue(result.getData().getList());
                loadModeConfig();
                refreshState();
            } else {
                // Unlike the other failures in this class, this call passes an extra true flag to
                // showError.
                showError(result.getCode(), result.getMsg(), true);
            }
        });
    }

    /**
     * 加载所有家庭
     */
    public void loadAllFamilies() {
        familyApi.getAllFamilies(result -> {
            if (result.isSuccess()) {
                allFamilyList.postValue(result.getData().getList());
            } else {
                showError(result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * 添加成员
     *
     * @param phone 手机号
     * @param role 权限角色
     */
    public void addMember(String phone, int role) {
        showLoading(true);
        familyApi.addMember(phone, role, result -> {
            showLoading(false);
            if (result.isSuccess()) {
                addResult.postValue("family_manager_success");
            } else {
                showError(result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * 切换模式
     *
     * @param multiFamily 是否多家模式(true-多家模式，false-单家模式)
     */
    public void switchMode(boolean multiFamily) {
        showLoading(true);
        familyApi.switchMode(multiFamily, result -> {
            showLoading(false);
            if (result.isSuccess()) {
                saveResult.postValue("family_manager_success");
            } else {
                showError(result.getCode(), result.getMsg());
            }
        });
    }
}
