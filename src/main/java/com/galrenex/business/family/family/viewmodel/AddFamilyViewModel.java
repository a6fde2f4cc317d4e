/*
 * Submits a new family through the shared FamilyApi instance and shows the loading indicator
 * around the call. On success a fixed key string is posted to addResult; on failure the server
 * code and message go to showError.
 */
package com.galrenex.business.family.family.viewmodel;

import familyapi.FamilyApi;

import androidx.lifecycle.MutableLiveData;

import com.galrenex.app.smart_home_sdk.bean.QuecFamilyParamModel;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

/**
 * 新增家ViewModel
 */
public class AddFamilyViewModel extends QuecBaseViewModel {
    private final FamilyApi familyApi = FamilyApi.getInstance();

    public MutableLiveData<String> addResult = new MutableLiveData<>();

    /**
     * 新增家
     *
     * @param param 参数
     */
    public void addFamily(QuecFamilyParamModel param) {
        showLoading(true);
        familyApi.addFamily(param, result -> {
            showLoading(false);
            if (result.isSuccess()) {
                addResult.postValue("family_manager_success");
            } else {
                showError(result.getCode(), result.getMsg());
            }
        });
    }
}
