/*
 * Takes a gateway from the "device" intent extra and publishes it. It then asks the device service
 * for the first page, up to 100, of the gateway's child devices. A successful response fills
 * childDeviceList. A failed response shows the server message and posts an empty list. A transport
 * error only shows the message and leaves the list untouched.
 */
package com.galrenex.business.device.group.viewModel;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import com.galrenex.app.device.utils.ServiceManager;
import com.galrenex.app.device.deviceservice.IDevService;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.business.device.list.api.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

/** A gateway ("device" extra) and its sub-devices from the cloud (getGatewayDeviceChildList). */
public class GatewayDeviceViewModel extends BaseDeviceGroupViewModel {
    public final MutableLiveData<DeviceModel> gatewayDevice = new MutableLiveData<>();
    public final MutableLiveData<List<DeviceModel>> childDeviceList = new MutableLiveData<>();

    public void parseIntent(Intent intent) {
        DeviceModel gateway = (DeviceModel) intent.getSerializableExtra("device");
        // Without a gateway no request is made and neither LiveData changes.
        if (gateway == null) return;
        gatewayDevice.setValue(gateway);
        setLoading(true);
        // Only page 1 of size 100 is fetched, so a gateway with 150 children lists just the first
        // 100.
        ServiceManager.getInstance().get(IDevService.class).getGatewayChildList(gateway.getProductKey(), gateway.getDeviceKey(), 1, 100, new IHttpCallBack() {
            @Override
            public void onSuccess(String s) {
                setLoading(false);
                QuecResult<QuecPageResponse<DeviceModel>> result = GsonUtil.INSTANCE.parsePageResult(s, DeviceModel.class);
                if (result.isSuccess() && result.getData() != null) {
                    childDeviceList.postValue(result.getData().getList());
                } else {
                    showMessage(result.getMsg());
                    // An empty list rather than null, so observers get a value they can iterate
                    // even on failure.
                    childDeviceList.postValue(new ArrayList<>());
                }
            }

            @Override
            public void onError(Throwable error) {
                setLoading(false);
                showMessage(error.getMessage());
            }
        });
    }
}
