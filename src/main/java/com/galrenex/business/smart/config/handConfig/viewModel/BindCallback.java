/*
 * Turns pairing callbacks into updates of the view model's found-device list and LiveData. A
 * device is matched to its SearchedDevice entry by BLE MAC. Progress and results change that entry
 * in place, and only a result posts the entry as firstDevice. A device waiting for its Wi-Fi is
 * posted to pairedDeviceData without any lookup.
 */
package com.galrenex.business.smart.config.handConfig.viewModel;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.pairing.SearchedDevice;
import app.pairing.PairingDeviceInfo;
import app.pairing.PairingError;
import callback.PairingCallback;

/**
 * Hears the manual bind's pairing: a device waiting for its Wi-Fi goes to pairedDeviceData, and
 * a result marks the found device (2 paired, 3 failed, with the error) and posts it as
 * firstDevice.
 */
class BindCallback implements PairingCallback {
    /**
     * The field is package-private; the view model's foundDevices, pairedDeviceData and
     * firstDevice are used directly.
     */
    final HandBindViewModel viewModel;

    BindCallback(HandBindViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * The comparison uses TextUtils.equals, so two null MACs count as equal. The first match wins,
     * and null means the device is not in the list.
     */
    private SearchedDevice find(PairingDeviceInfo deviceInfo) {
        for (SearchedDevice device : viewModel.foundDevices) {
            if (TextUtils.equals(device.getPairDeviceBean().getBleDevice().getMac(), deviceInfo.getBleDevice().getMac())) {
                return device;
            }
        }
        return null;
    }

    @Override
    public void onPairingStart(@NonNull PairingDeviceInfo deviceInfo) {
    }

    @Override
    public void onUpdatePairingStatus(@NonNull PairingDeviceInfo deviceInfo, float progress) {
        // Progress is written to the entry only; nothing is posted, and unknown devices are
        // ignored.
        SearchedDevice device = find(deviceInfo);
        if (device != null) {
            device.setProgress(progress);
        }
    }

    @Override
    public void onPairingDeviceEvent(PairingDeviceInfo deviceInfo) {
        // postValue works from any thread.
        viewModel.pairedDeviceData.postValue(deviceInfo);
    }

    @Override
    public void onUpdatePairingResult(@NonNull PairingDeviceInfo deviceInfo, boolean isSuccess, @NonNull PairingError error) {
        SearchedDevice device = find(deviceInfo);
        // A result for a device that is not in foundDevices is dropped.
        if (device == null) {
            return;
        }
        // 2 means paired and 3 means failed. The error is stored on success as well.
        device.setPairStatus(isSuccess ? 2 : 3);
        device.setErrorCode(error);
        viewModel.firstDevice.postValue(device);
    }
}
