/*
 * Updates an existing family's name and coordinates through the FamilyApi singleton, with the
 * loading indicator shown around the asynchronous call.
 */
package com.galrenex.business.family.family.viewmodel;

import familyapi.FamilyApi;

import androidx.lifecycle.MutableLiveData;

import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

/**
 * 更变家ViewModel
 */
public class ChangeFamilyViewModel extends QuecBaseViewModel {
    private final FamilyApi familyApi = FamilyApi.getInstance();

    /**
     * Receives the whole success result, so observers can read its code and message. Failures
     * never reach this field and go to showError instead.
     */
    public MutableLiveData<QuecResult> changeResult = new MutableLiveData<>();

    /**
     * 更变家
     *
     * @param familyId 家ID
     * @param familyName 家名称
     * @param latitude 纬度
     * @param longitude 经度
     */
    public void changeFamily(String familyId, String familyName, String latitude, String longitude) {
        showLoading(true);
        familyApi.updateFamily(familyId, familyName, latitude, longitude, result -> {
            showLoading(false);
            if (result.isSuccess()) {
                changeResult.postValue(result);
            } else {
                showError(result.getCode(), result.getMsg());
            }
        });
    }

}
