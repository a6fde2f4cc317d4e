/*
 * Handles the reply to a family-info request started by FamilyHomeViewModel.loadFamily, writing
 * directly into that view model's package-private state. On success it stores, posts and persists
 * the family, force-reloads its rooms from the server, then loads the home config in a mode chosen
 * by the pending weather flag. On failure it sets the failure state so a later refresh retries the
 * family load.
 */
package com.galrenex.business.family.home.viewmodel;

import androidx.annotation.NonNull;

import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.business.family.api.model.FamilyModel;

import intent.HomeConfigLoadMode;

/**
 * 家庭信息加载回调：处理坐标校验和天气刷新逻辑
 */
class CoordinatesCallback implements QuecCallback<FamilyModel> {

    final FamilyHomeViewModel viewModel;
    /**
     * Holds the coordinates the current family had before the request was sent, or null if no
     * family was loaded yet.
     */
    final String requestCoordinates;

    CoordinatesCallback(FamilyHomeViewModel viewModel, String requestCoordinates) {
        this.viewModel = viewModel;
        this.requestCoordinates = requestCoordinates;
    }

    @Override
    public void onResult(@NonNull QuecResult<FamilyModel> stringQuecResult) {
        viewModel.setLoading(false);
        if (stringQuecResult.isSuccess()) {
            viewModel.currentFamily = stringQuecResult.getData();
            viewModel.familyLiveData.postValue(stringQuecResult.getData());
            viewModel.saveCurrentFamily(viewModel.currentFamily);
            viewModel.loadRoomList(viewModel.currentFamily, true);
            viewModel.showContent();

            // The pending flag is cleared before the reload, so only one family response acts on
            // each refreshWeather call.
            if (viewModel.weatherRefreshPending) {
                viewModel.weatherRefreshPending = false;

                String responseCoordinates = viewModel.currentFamily.getFamilyCoordinates();
                // The returned coordinates are compared with the earlier ones. Example:
                // "120.1,30.2" before and "120.5,30.2" now gives FORCE_REFRESH, which rebuilds the
                // weather card; equal strings, or both null, give NORMAL_REFRESH.
                if (viewModel.isCoordinatesChanged(responseCoordinates, requestCoordinates)) {
                    viewModel.loadHomeConfig(viewModel.currentFamily.getFid(), HomeConfigLoadMode.FORCE_REFRESH);
                } else {
                    viewModel.loadHomeConfig(viewModel.currentFamily.getFid(), HomeConfigLoadMode.NORMAL_REFRESH);
                }
            } else {
                // With no weather refresh pending, only the config is fetched and posted, with no
                // weather request.
                viewModel.loadConfig(viewModel.currentFamily.getFid());
            }
        } else {
            // -1 makes refresh call loadFamily again with the last requested id instead of
            // reloading rooms.
            viewModel.loadState = -1;
            viewModel.showError(stringQuecResult.getCode(), "", true);
        }
    }
}
