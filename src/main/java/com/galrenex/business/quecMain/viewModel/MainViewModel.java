/*
 * View model that loads the user and the device list through MainRepository and registers the push
 * id. fetchUserInfo either uses the fetched uid or falls back to a stored one, and a usable uid
 * tags logs and, in China builds, binds push. loadDeviceList shows loading while the request runs,
 * then posts to deviceList.
 */
package com.galrenex.business.quecMain.viewModel;

import flags.BuildFlags;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

import app.log.LogManager;
import app.log.Logger;
import app.repository.MainRepository;

import preference.PreferenceStore;

import push.PushManager;

import event.DeviceEventDispatcher;

import java.util.List;

public class MainViewModel extends QuecBaseViewModel {


    private final MainRepository repository = MainRepository.INSTANCE;

    public MutableLiveData<List<DeviceModel>> deviceList = new MutableLiveData<>();


    /**
     * Worst case: a 3s start delay, then 10 empty reads each followed by a 3s sleep, about 33s in
     * total. The key read is "ali_device_id" on China builds and "fcm_token" otherwise.
     */
    private void waitForDeviceId() {

        ThreadUtils.runInBackground(() -> {

            try {
                Thread.sleep(3000);
            }catch (InterruptedException ignore){

            }

            String deviceId = "";
            boolean getDeviceId = false;

            // poll up to 10 times, 3 seconds apart, until the push id is stored
            int count = 0;
            while (!getDeviceId){
                count ++;
                if (BuildFlags.INSTANCE.isChina()) {
                    deviceId = PreferenceStore.getInstance().get("ali_device_id", "");
                } else {
                    deviceId = PreferenceStore.getInstance().get("fcm_token", "");
                }

                if (TextUtils.isEmpty(deviceId)) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException ignore) {

                    }
                    if (count >= 10) {
                        Logger.error("PushConfig", "set device get deviceId 30s timeout");
                        break;
                    }

                } else {
                    getDeviceId = true;
                }
            }
            // The token is sent only when a non-empty id was found before the loop gave up.
            if (getDeviceId) {
                repository.addPushToken(deviceId);
            }
        });
    }

    public void fetchUserInfo() {
        repository.fetchUser(result -> {
            String uid;
            if (result.isSuccess()){
                uid = result.getData().getUid();
                // Only a successful fetch starts push-token registration and flushes pending
                // device events.
                waitForDeviceId();
                DeviceEventDispatcher.instance.onFlush();

            } else {
                Logger.warn(result.getMsg());
                // The fallback is an empty string when no uid was stored, so the check below then
                // skips log tagging and push binding.
                uid = PreferenceStore.getInstance().get("uid", "");
            }

            if (uid != null && !uid.isEmpty()) {
                LogManager.INSTANCE.setUserId(uid);
                if (BuildFlags.INSTANCE.isChina()) {
                    PushManager.getInstance().bindUser(QuecBaseApp.getInstance(), uid);
                }
            }
        });
    }


    public void loadDeviceList() {
        showLoading(true);
        repository.fetchDeviceList(page -> {
            showLoading(false);

            if (page.successCode()) {
                if (page.successCode()) {

                    List<DeviceModel> list = page.getData().getList();
                    // A null list and an empty list both post null; observers get null for no
                    // devices and for a failed request alike.
                    if (list == null || list.isEmpty()) {
                        deviceList.postValue(null);
                    } else {
                        deviceList.postValue(list);
                    }
                } else {
                    deviceList.postValue(null);
                }
            } else {
                deviceList.postValue(null);
            }
        });
    }

    public void cancelRequests() {
        repository.registerFcmToken();
    }
}
