/*
 * Wraps the device service's group calls. loadGroupList fetches one page of groups into
 * groupListData. addGroup, renameGroup and deleteGroup each report a Boolean outcome on their own
 * LiveData through a shared ResultCallback. List failures go to the base view model's error state
 * through showError, and resetErrorState leaves that state by calling showContent. Edit failures
 * only show a message.
 */
package com.galrenex.business.device.group.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.galrenex.app.device.bean.UpdateGroup;
import com.galrenex.app.device.deviceservice.IDevService;
import com.galrenex.app.device.utils.ServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.business.device.group.model.DeviceGroupData;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

/** The user's device groups, a page at a time, with renaming and deleting a group on the cloud. */
public class GroupViewModel extends QuecBaseViewModel {
    public final MutableLiveData<QuecPageResponse<DeviceGroupData>> groupListData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> deleteResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> renameResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> addResult = new MutableLiveData<>();

    private IDevService service() {
        return ServiceManager.getInstance().get(IDevService.class);
    }

    /**
     * page and pageSize pass through unchanged, and the whole page response is posted, not just
     * its list.
     */
    public void loadGroupList(int page, int pageSize) {
        service().queryDeviceGroupList(page, pageSize, new IHttpCallBack() {
            @Override
            public void onSuccess(String s) {
                QuecResult<QuecPageResponse<DeviceGroupData>> result = GsonUtil.INSTANCE.parsePageResult(s, DeviceGroupData.class);
                if (result.isSuccess() && result.getData() != null) {
                    groupListData.postValue(result.getData());
                } else {
                    showError(result.getCode(), result.getMsg(), true);
                }
            }

            @Override
            public void onError(Throwable error) {
                // A transport error carries no server code, so showError gets 0.
                showError(0, error.getMessage(), true);
            }
        });
    }

    /** Back to the content after an error page. */
    public void resetErrorState() {
        showContent();
    }

    /**
     * Only dgid and name are set on the UpdateGroup; the outcome arrives on renameResult.
     */
    public void renameGroup(String dgid, String name) {
        UpdateGroup group = new UpdateGroup();
        group.setDgid(dgid);
        group.setName(name);
        service().updateDeviceGroup(group, new ResultCallback(renameResult));
    }

    /** Makes a new device group of this name. */
    public void addGroup(String name) {
        // The outcome arrives on addResult, which AddUpdateGroupActivity observes in order to
        // close.
        service().addDeviceGroup(name, new ResultCallback(addResult));
    }

    public void deleteGroup(String dgid) {
        service().deleteDeviceGroup(dgid, new ResultCallback(deleteResult));
    }

    /**
     * The body is parsed only for its success flag and message; any data in it is ignored.
     */
    private class ResultCallback implements IHttpCallBack {
        private final MutableLiveData<Boolean> target;

        ResultCallback(MutableLiveData<Boolean> target) {
            this.target = target;
        }

        @Override
        public void onSuccess(String s) {
            QuecResult<Object> result = GsonUtil.INSTANCE.parseResult(s, Object.class);
            if (!result.isSuccess()) showMessage(result.getMsg());
            target.postValue(result.isSuccess());
        }

        @Override
        public void onError(Throwable error) {
            // A failed transport maps to false as well, so each callback invocation posts exactly
            // one Boolean.
            showMessage(error.getMessage());
            target.postValue(false);
        }
    }
}
