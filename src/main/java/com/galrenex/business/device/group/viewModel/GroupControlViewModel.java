/*
 * Fills devicesLiveData with candidate devices from one of two sources. One is the
 * "batchControlList" intent extra. The other is the cloud's first page of devices outside or
 * inside the group. It then sends the selected devices to the cloud to be added to or removed from
 * the group. Both cloud loads share DevicePageCallback. Both edits share ResultCallback, which
 * reports the outcome on addSuccessLiveData or deleteSuccessLiveData and shows the server message
 * on failure.
 */
package com.galrenex.business.device.group.viewModel;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import com.galrenex.app.device.deviceservice.IDevService;
import com.galrenex.app.device.param.AddDeviceParam;
import com.galrenex.app.device.utils.ServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.business.device.list.api.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices to pick from for a device group (dgid): those not in it (to add), those in it (to
 * delete), or the devices handed over for batch control ("batchControlList"); adding and deleting
 * the picked ones on the cloud.
 */
public class GroupControlViewModel extends BaseDeviceGroupViewModel {
    /**
     * Both cloud loads fetch page 1 at this size, so at most 100 devices are offered.
     */
    private static final int PAGE_SIZE = 100;

    public final MutableLiveData<List<DeviceModel>> devicesLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<DeviceModel>> searchResultLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> addSuccessLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> deleteSuccessLiveData = new MutableLiveData<>();

    private IDevService service() {
        return ServiceManager.getInstance().get(IDevService.class);
    }

    @SuppressWarnings("unchecked")
    public void loadBatchDevices(Intent intent) {
        List<DeviceModel> devices = (List<DeviceModel>) intent.getSerializableExtra("batchControlList");
        // A missing extra becomes an empty list, so this path never posts null.
        devicesLiveData.setValue(devices == null ? new ArrayList<>() : devices);
    }

    public void loadAddableDevices(String groupId) {
        setLoading(true);
        // The result arrives through DevicePageCallback on devicesLiveData, the same LiveData the
        // batch path fills.
        service().getDeviceListByNotInDeviceGroup(1, PAGE_SIZE, groupId, new DevicePageCallback());
    }

    public void loadDeletableDevices(String groupId) {
        setLoading(true);
        service().getGroupDeviceList(groupId, null, 1, PAGE_SIZE, new DevicePageCallback());
    }

    /** Adds the picked (selected) devices to the group. */
    public void addDevices(String groupId, List<DeviceModel> devices) {
        // Only devices whose isSelected is true are sent; with none selected the request still
        // goes out, with an empty list. The devices argument must not be null.
        service().addDeviceToGroup(groupId, selected(devices), new ResultCallback(addSuccessLiveData));
    }

    /** Takes the picked (selected) devices out of the group. */
    public void deleteDevices(String groupId, List<DeviceModel> devices) {
        service().deleteDeviceToGroup(groupId, selected(devices), new ResultCallback(deleteSuccessLiveData));
    }

    /**
     * Builds one AddDeviceParam per selected device in list order, carrying only the product and
     * device keys; e.g. three devices with only the second selected give a one-element list.
     */
    private static List<AddDeviceParam> selected(List<DeviceModel> devices) {
        List<AddDeviceParam> params = new ArrayList<>();
        for (DeviceModel d : devices) {
            if (!d.isSelected()) continue;
            AddDeviceParam p = new AddDeviceParam();
            p.setProductKey(d.getProductKey());
            p.setDeviceKey(d.getDeviceKey());
            params.add(p);
        }
        return params;
    }

    private class DevicePageCallback implements IHttpCallBack {
        @Override
        public void onSuccess(String s) {
            QuecResult<QuecPageResponse<DeviceModel>> result = GsonUtil.INSTANCE.parsePageResult(s, DeviceModel.class);
            // A response marked successful but with null data is handled like a failure and shows
            // the message.
            if (result.isSuccess() && result.getData() != null) {
                devicesLiveData.postValue(result.getData().getList());
            } else {
                // Loading is cleared on both failure branches; the success branch only posts the
                // list.
                setLoading(false);
                showMessage(result.getMsg());
            }
        }

        @Override
        public void onError(Throwable error) {
            setLoading(false);
            showMessage(error.getMessage());
        }
    }

    /**
     * Shared by add and delete; target decides which LiveData hears the outcome.
     */
    private class ResultCallback implements IHttpCallBack {
        private final MutableLiveData<Boolean> target;

        ResultCallback(MutableLiveData<Boolean> target) {
            this.target = target;
        }

        @Override
        public void onSuccess(String s) {
            QuecResult<Object> result = GsonUtil.INSTANCE.parseResult(s, Object.class);
            // The response is parsed only for its success flag and message. The posted Boolean is
            // that same flag, so observers get false exactly when a message was shown.
            if (!result.isSuccess()) showMessage(result.getMsg());
            target.postValue(result.isSuccess());
        }

        @Override
        public void onError(Throwable error) {
            showMessage(error.getMessage());
            // A transport error also posts false, so each callback invocation ends with one posted
            // Boolean.
            target.postValue(false);
        }
    }
}
