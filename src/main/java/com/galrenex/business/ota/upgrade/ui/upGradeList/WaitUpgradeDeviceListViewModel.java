/*
 * Drives the list of devices waiting for an OTA upgrade: it fetches the user's upgrade switch
 * setting and one page of devices from the repository and publishes both through LiveData. Before
 * publishing, each device is merged with its cached upgrade status. A status callback is
 * registered once, on the first load, and pushes live status updates to `upgradeStatusData`.
 * Adding or confirming upgrades first checks whether a device is in a confirming state and, if so,
 * asks the user through a dialog. `onCleared` releases the repository and its callbacks.
 */
package com.galrenex.business.ota.upgrade.ui.upGradeList;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.business.ota.upgrade.bean.DeviceUpgradeSwitchModel;
import com.galrenex.business.ota.upgrade.bean.WaitUpgradeDevice;
import com.galrenex.business.ota.upgrade.repo.WaitUpgradeRepository;
import com.galrenex.basic.common.utils.QuecNetworkUtil;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;
import com.galrenex.sdk.ota.upgrade.model.OtaUpgradeModel;
import com.galrenex.sdk.ota.upgrade.model.OtaUpgradeStatusModel;
import com.galrenex.sdk.ota.upgrade.v2.QuecOtaManager;

import java.util.List;

import dialog.UpgradeConfirmDialog;
import app.log.Logger;
import ota.QuecOTAStateModel;

public class WaitUpgradeDeviceListViewModel extends QuecBaseViewModel {

    /**
     * Owned by this view model alone, so clearing it and unregistering its callbacks in
     * `onCleared` ends all pending work for this screen.
     */
    private final WaitUpgradeRepository repository = new WaitUpgradeRepository();

    public final MutableLiveData<QuecPageResponse<WaitUpgradeDevice>> deviceListData = new MutableLiveData<>();
    public final MutableLiveData<DeviceUpgradeSwitchModel> switchModelData = new MutableLiveData<>();
    public MutableLiveData<OtaUpgradeStatusModel> upgradeStatusData = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingData = new MutableLiveData<>(Boolean.FALSE);
    /**
     * The first page is 1, and each request asks for `pageSize` (10) items; `loadCount` only
     * counts successful list responses.
     */
    public int pageIndex = 1;
    public final int pageSize = 10;
    public int loadCount = 0;
    private boolean refreshEnabled = true;
    /**
     * A non-null value means the callback is already registered, so repeated `loadDeviceList`
     * calls add it to the repository only once.
     */
    private QuecCallback<OtaUpgradeStatusModel> statusCallback;

    private void registerStatusCallback() {
        if (statusCallback != null) {
            return;
        }
        statusCallback = result -> {
            if (result.isSuccess()) {
                // `setValue` must run on the main thread, unlike the `postValue` calls used for
                // the list results.
                upgradeStatusData.setValue(result.getData());
            } else {
                Logger.e("WaitUpgradeDeviceListViewModel", result.getMsg());
            }
        };
        repository.addStatusCallback(statusCallback);
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    /**
     * Registers the status callback and requests the switch setting, then checks the network and
     * loads the current page only if it is reachable; the loading flag is cleared either when the
     * list answers or at once when there is no network.
     */
    public void loadDeviceList() {
        registerStatusCallback();
        // Fired independently of the list request; failures are dropped silently and only
        // successful data is posted.
        repository.getUserDeviceUpgradeSwitch(result -> {
            if (result.isSuccess()) switchModelData.postValue(result.getData());
        });
        setLoading(true);
        QuecNetworkUtil.checkNetworkStatusAsync(b -> {
            if (b) {
                repository.getUpgradePlanDeviceList(pageIndex, pageSize, result -> {
                    setLoading(false);
                    if (result.isSuccess()) {
                        loadCount++;
                        QuecPageResponse<WaitUpgradeDevice> listDataResponse = result.getData();
                        if (listDataResponse != null) {
                            List<WaitUpgradeDevice> deviceList = listDataResponse.getList();
                            if (deviceList != null && !deviceList.isEmpty()) {
                                for (WaitUpgradeDevice device : deviceList) {
                                    // Overlays the locally known upgrade state on each server
                                    // item; progress is a fraction scaled to a percentage, e.g.
                                    // 0.45 becomes 45, and the cast truncates, so 0.999 gives 99.
                                    OtaUpgradeStatusModel upgradeStatus = repository.getUpgradeStatus(device.getProductKey(), device.getDeviceKey());
                                    if (upgradeStatus != null) {
                                        device.setDeviceStatus(upgradeStatus.getDeviceStatus());
                                        device.setProgress((int) (upgradeStatus.getUpgradeProgress() * 100));
                                        device.setUserConfirmStatus(upgradeStatus.getUserConfirmStatus());
                                    }
                                }
                            }
                        }
                        // Posted even when the response or its list is null or empty, so observers
                        // must handle a null page.
                        deviceListData.postValue(listDataResponse);
                    } else {
                        handleError(result.getCode(), result.getMsg());
                    }
                });
            } else {
                setLoading(false);
            }
            // 网络不可用时为 true
            loadingData.postValue(!b);
        }, QuecBaseApp.getInstance());
    }

    /**
     * 添加升级计划设备
     *
     * @param activity activity
     * @param models   models
     */
    public void addDevicesWithConfirm(FragmentActivity activity, List<OtaUpgradeModel> models) {
        // If any model is confirming, one dialog covers the whole batch: accepting adds every
        // model, not only the confirming ones, while declining adds none. An empty list adds
        // nothing.
        for (OtaUpgradeModel model : models) {
            if (repository.isConfirming(model.getPk(), model.getDk())) {
                UpgradeConfirmDialog.instance.showConfirmDialog(activity, isConfirmUpgrade -> {
                    if (isConfirmUpgrade) {
                        addDevices(models);
                    }
                });
                return;
            }
        }
        addDevices(models);
    }

    /**
     * 添加升级计划设备
     *
     * @param models models
     */
    public void addDevices(List<OtaUpgradeModel> models) {
        for (OtaUpgradeModel model : models) {
            // Arguments go as device key then product key, the reverse of the order used for
            // `isConfirming`.
            repository.addUpgradeDevice(model.getDk(), model.getPk());
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Clears repository state before removing callbacks, so the status callback registered in
        // `loadDeviceList` stops receiving updates once the view model is gone.
        repository.clear();
        repository.unregisterCallbacks();
    }

    /**
     * 确认升级
     *
     * @param activity activity
     * @param model    model
     */
    public void confirmUpgrade(FragmentActivity activity, OtaUpgradeModel model) {
        Logger.i("WaitUpgradeDeviceListViewModel", "confirmUpgrade:start:model=" + model.toString());
        // Same confirmation rule as `addDevicesWithConfirm`, but for a single device; without a
        // confirming state the upgrade is added directly.
        if (repository.isConfirming(model.getPk(), model.getDk())) {
            UpgradeConfirmDialog.instance.showConfirmDialog(activity, isConfirmUpgrade -> {
                if (isConfirmUpgrade) {
                    doConfirmUpgrade(model);
                }
            });
        } else {
            doConfirmUpgrade(model);
        }
    }

    /**
     * 执行升级确认
     *
     * @param model model
     */
    private void doConfirmUpgrade(OtaUpgradeModel model) {
        // Confirming an upgrade is the same repository call as adding a device to the plan.
        repository.addUpgradeDevice(model.getDk(), model.getPk());
    }

    /**
     * 是否包含确认中的设备
     *
     * @param models models
     * @return boolean
     */
    public boolean containsConfirmingDevice(List<WaitUpgradeDevice> models) {
        // Stops at the first confirming device; an empty list returns false.
        for (WaitUpgradeDevice model : models) {
            if (repository.isConfirming(model.getProductKey(), model.getDeviceKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否正在使用蓝牙升级
     *
     * @param models models
     * @return boolean
     */
    public boolean hasBleUpgrading(List<WaitUpgradeDevice> models) {
        for (WaitUpgradeDevice model : models) {
            // True only for a device whose OTA state is upgrading over the BLE channel; a device
            // with no known state is skipped.
            QuecOTAStateModel otaStateModel = QuecOtaManager.INSTANCE.getOtaState(model.getProductKey(), model.getDeviceKey());
            if (otaStateModel != null) {
                if (otaStateModel.getState() == QuecOTAStateModel.OtaUpgradeState.QuecOTAUpgrading) {
                    if (otaStateModel.getChannelMode() == QuecOTAStateModel.OtaChannel.QuecOTAChannelBle) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
