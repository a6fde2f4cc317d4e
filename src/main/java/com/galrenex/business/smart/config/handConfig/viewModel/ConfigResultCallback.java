/*
 * Reports the outcome of the pair-products request to HandConfigViewModel: on success it hides
 * loading and posts the ConfigResult, which may be null, to configResultLiveData, and on error it
 * does the UI work inside launchOnMain.
 */
package com.galrenex.business.smart.config.handConfig.viewModel;

import androidx.annotation.Nullable;

import model.ConfigResult;

import callback.DeviceCallback;

class ConfigResultCallback implements DeviceCallback<ConfigResult> {
    final HandConfigViewModel viewModel;

    ConfigResultCallback(HandConfigViewModel viewModel) {
        this.viewModel = viewModel;
    }


    @Override
    public void onError(int code, @Nullable String message, @Nullable Exception e) {
        viewModel.launchOnMain((scope, completion) -> {
            viewModel.showLoading(false);
            // A null message is shown as an empty string.
            viewModel.showError(code, message == null ? "" : message);
            return null;
        });
    }

    @Override
    public void onSuccess(@Nullable ConfigResult data) {
        viewModel.showLoading(false);
        viewModel.configResultLiveData.postValue(data);
    }
}
