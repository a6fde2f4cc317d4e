/*
 * View model behind the add-device screen, which adds a device through one of several repository
 * calls (bind with a token, add with a token, add with auth, by scan, by type, by QR code) and
 * reports each outcome. Each add method turns loading on and hands the call to the shared
 * DeviceRepository. Its callback ends in postResult, which turns loading off and posts a
 * MessageBean on messageLiveData. initDevice must run before the add methods that read or write
 * the device field, since it creates that DeviceBean. Successful adds may report the device
 * through onDeviceAdded and keep it as a one-item deviceList, while loadGroupName separately posts
 * a group's name.
 */
package com.galrenex.business.smart.config.device.add;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.business.smart.config.device.bean.MessageBean;
import com.galrenex.business.smart.config.device.model.DeviceRepository;
import com.galrenex.sdk.group.bean.QuecGroupBasicInfoBean;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;
import com.galrenex.sdk.smart.config.api.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import preference.PreferenceStore;

public class DeviceAddViewModel extends QuecBaseViewModel {
    private final DeviceRepository repository = DeviceRepository.getInstance();

    /**
     * Created by initDevice and possibly replaced when queryDeviceInfo returns data; bindDevice,
     * addDeviceWithAuth, addDeviceByScan and addDeviceByQr dereference it, so calling them before
     * initDevice throws NullPointerException.
     */
    public DeviceBean device;

    public String roomId;
    public String familyId;

    /**
     * Rebuilt as a new one-item list holding device after a successful bind, scan or QR add; the
     * token, auth and type paths leave it as it was.
     */
    public List<DeviceBean> deviceList;

    public final MutableLiveData<MessageBean> messageLiveData = new MutableLiveData<>();//操作结果

    public boolean loading = false;
    public final MutableLiveData<String> groupNameLiveData = new MutableLiveData<>();

    /**
     * 绑定设备
     */
    public void bindDevice(String productKey, String deviceKey, String remoteToken) {
        showLoading(true);
        repository.bindDevice(productKey, deviceKey, remoteToken, result -> {
            if (result.isSuccess()) {
                // The remote token is stored as the device key, so onDeviceAdded and the posted
                // message both carry remoteToken rather than the deviceKey argument.
                device.setDeviceKey(remoteToken);
                repository.onDeviceAdded(device.getProductKey(), device.getDeviceKey());
                deviceList = new ArrayList<>();
                deviceList.add(device);
                // On success the product key argument and remote token go out; on failure both
                // keys are null, so the observer gets only code and message.
                postResult(result, productKey, remoteToken);
            } else {
                postResult(result, null, null);
            }
        });
    }

    /**
     * 结束加载并发布操作结果
     */
    private void postResult(QuecResult<?> result, String productKey, String remoteToken) {
        // Clearing loading here means each add path needs just this one call per result to end its
        // spinner.
        showLoading(false);
        MessageBean messageBean = new MessageBean();
        messageBean.setCode(result.getCode());
        messageBean.setMsg(result.getMsg());
        messageBean.setProductKey(productKey);
        messageBean.setDeviceKey(remoteToken);
        // postValue may be called from whichever thread runs the repository callback and delivers
        // the value to observers on the main thread.
        messageLiveData.postValue(messageBean);
    }

    /**
     * 加载组名称
     */
    public void loadGroupName(String groupKey) {
        repository.loadGroupBasicInfo(groupKey, new QuecCallback<QuecGroupBasicInfoBean>() {
            @Override
            public void onResult(@NonNull QuecResult<QuecGroupBasicInfoBean> result) {
                // Both success and non-null data are needed; otherwise a non-empty error message
                // is shown and groupNameLiveData keeps its old value.
                if (result.isSuccess() && result.getData() != null) {
                    groupNameLiveData.postValue(result.getData().getGroupDeviceName());
                } else {
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        showMessage(result.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 设备添加
     */
    public void addDeviceWithToken(String productKey, String deviceKey) {
        showLoading(true);
        repository.addDeviceWithToken(productKey, deviceKey, result -> {
            // The result is posted without keys even on success, and neither device nor deviceList
            // is touched.
            postResult(result, null, null);
        });
    }


    /**
     * 设备添加
     */
    public void addDeviceWithAuth(String name, String pk, String random, String remoteToken) {
        showLoading(true);
        repository.addDeviceWithAuth(name, pk, random, remoteToken, result -> {
            if (result.isSuccess()) {
                // onDeviceAdded uses the keys held in device, not the pk argument, while the
                // message carries pk and random as product and device key.
                repository.onDeviceAdded(device.getProductKey(), device.getDeviceKey());
            }
            postResult(result, pk, random);
        });
    }

    /**
     * 扫码添加
     */
    public void addDeviceByScan(String name, String thirdId) {
        showLoading(true);
        repository.addDeviceByScan(name, thirdId, result -> {
            // Loading is cleared here and again inside postResult.
            showLoading(false);
            if (result.isSuccess()) {
                // Only code 200 copies pk and dk from the response into device and reports the
                // add; another success code keeps device's existing keys but still renames it and
                // posts them.
                if (result.getCode() == 200) {
                    device.setProductKey(result.getData().getPk());
                    device.setDeviceKey(result.getData().getDk());
                    repository.onDeviceAdded(device.getProductKey(), device.getDeviceKey());
                }
                device.setName(name);
                deviceList = new ArrayList<>();
                deviceList.add(device);
                postResult(result, device.getProductKey(), device.getDeviceKey());
            } else {
                postResult(result, null, null);
            }
        });
    }

    /**
     * 根据设备类型增加设备
     */
    public void addDeviceWithType(String name,
                                  String productKey,
                                  String deviceKey,
                                  String communicateType,
                                  int networkConfigType) {
        showLoading(true);
        repository.addDeviceWithType(name,
                productKey,
                deviceKey,
                communicateType,
                networkConfigType,
                result -> {
                    // This path reports the passed keys directly and never touches device or
                    // deviceList.
                    if (result.isSuccess()) {
                        repository.onDeviceAdded(productKey, deviceKey);
                    }
                    postResult(result, productKey, deviceKey);
                });
    }

    /**
     * 初始化
     *
     * @param productKey 产品 key，为空时不查询设备信息
     */
    public void initDevice(String productKey) {
        // A fresh DeviceBean replaces any earlier one, and familyId and roomId are reread from
        // stored preferences, defaulting to empty strings.
        device = new DeviceBean();
        familyId = PreferenceStore.getInstance().get("familyId", "");
        roomId = PreferenceStore.getInstance().get("room_id", "");
        // A null or empty productKey stops here, leaving device as an empty bean with no product
        // key.
        if (TextUtils.isEmpty(productKey)) return;
        device.setProductKey(productKey);
        // Asynchronous: device is swapped for the queried bean only when both the result and its
        // data are non-null, so an add started before the reply uses the bean set just above.
        repository.queryDeviceInfo(device, result -> {
            if (result != null) {
                DeviceBean deviceBean = result.getData();
                if (deviceBean == null) return;
                device = result.getData();
            }
        });
    }

    /**
     * 二维码添加
     *
     * @param name         设备名称
     * @param productKey   产品 key
     * @param qrcodeString 二维码内容
     */
    public void addDeviceByQr(String name, String productKey, String qrcodeString) {
        showLoading(true);
        repository.addDeviceByQr(name, productKey, qrcodeString, result -> {
            if (result.isSuccess()) {
                // Only dk comes from the response; the product key stays whatever device already
                // held, while the posted message uses the productKey argument.
                device.setDeviceKey(result.getData().getDk());
                repository.onDeviceAdded(device.getProductKey(), device.getDeviceKey());
                device.setName(name);
                deviceList = new ArrayList<>();
                deviceList.add(device);
                postResult(result, productKey, result.getData().getDk());
            } else {
                postResult(result, null, null);
            }
        });
    }

}
