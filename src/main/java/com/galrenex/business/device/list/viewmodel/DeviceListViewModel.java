/*
 * Backs the device list screen: it loads paged plain and family device lists through
 * DeviceListManager and publishes pages, flags and errors through public LiveData fields that
 * observers read. It also runs device actions (rename, common-used and family membership changes,
 * group creation and lookup, OTA upgrade); the rename, membership and group calls set loading
 * before the request and clear it in their callbacks. Quick operations share the static
 * DataPointCache, keyed by "productKey_deviceKey": a channel going online triggers a read,
 * incoming reports merge into the cache, and applyRefreshCache copies cached values back onto
 * device models. Writes go over HTTP when a device has a gdid and over the IoT channel otherwise.
 * A pending BLE count is recomputed by refreshQuickCount whenever one of its gate inputs changes.
 */
package com.galrenex.business.device.list.viewmodel;

import org.greenrobot.eventbus.EventBus;

import family.ApiService;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.galrenex.app.device.bean.BooleanSpecs;
import com.galrenex.app.device.bean.ChannelState;
import com.galrenex.app.device.bean.DpsHttpExtraDataBean;
import com.galrenex.app.device.bean.EnumSpecs;
import com.galrenex.app.device.bean.NumSpecs;
import com.galrenex.app.device.deviceservice.QuecDeviceService;
import com.galrenex.app.device.utils.ListConverter;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.entity.QuecBaseModel;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.entity.QuickOperationSettingsBean;
import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.device.list.R;
import com.galrenex.business.device.list.api.DeviceListFacade;
import com.galrenex.business.device.list.api.RefreshDeviceListEvent;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.business.family.api.model.FamilyDeviceModel;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.personal.center.api.FamilyModeChangeEvent;
import com.galrenex.sdk.group.bean.QuecGroupBasicInfoBean;
import com.galrenex.sdk.group.bean.QuecGroupBatchResultBean;
import com.galrenex.sdk.group.bean.QuecGroupBean;
import com.galrenex.sdk.group.bean.QuecGroupCreateDeviceBean;
import com.galrenex.sdk.group.bean.QuecGroupDeviceBean;
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;
import com.galrenex.sdk.ota.upgrade.model.OtaUpgradeModel;
import com.galrenex.sdk.ota.upgrade.v2.UpgradeStateListener;

import callback.QuecCallback;
import app.devicelist.DataPointCache;
import devicemanager.FamilyDeviceManager;
import devicemanager.OtaManager;
import app.device.state.DeviceListEvent;
import app.iot.datapoint.TslRepository;
import familymode.FamilyModeState;
import app.log.Logger;
import iot.IotChannelController;
import preference.PreferenceStore;
import quickitems.QuickItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

import devicelist.DeleteTypeChecker;
import devicelist.TslDataTypes;
import devicelist.RefreshType;

/**
 * Repository callbacks may arrive off the main thread, so they publish with postValue;
 * getDeviceList and getFamilyDeviceList instead switch to the main thread first and use setValue.
 */
public class DeviceListViewModel extends QuecBaseViewModel {
    /**
     * Preference key, stored in the panelCacheScope store, for whether the verify hint was
     * dismissed; loadHideVerifyHint reads it and hideVerifyHint writes it.
     */
    private final String hideVerifyHintKey = "KEY_IS_HIDE_VERIFY_HINT";
    private final String panelCacheScope = "panel_cache_scope";

    /**
     * Latest page of the plain list; for a common-used query without gids the page is replaced by
     * an empty single page before it is published.
     */
    public MutableLiveData<QuecPageResponse<DeviceModel>> devicePage;
    /**
     * refreshDevices posts one device at a time here; because postValue only keeps the latest
     * pending value, a burst of posts may reach observers as just the last device.
     */
    public MutableLiveData<DeviceModel> deviceLiveData;
    /**
     * Filled only by a successful queryDeviceDetail; failures leave the previous value.
     */
    public MutableLiveData<DeviceModel> deviceDetail;
    /**
     * Pair of new name and list position, set by both renameDevice and renameGroupDevice so one
     * observer handles either kind of rename.
     */
    public MutableLiveData<Pair<String, Integer>> renameResult;
    public MutableLiveData<List<QuecGroupDeviceBean>> groupDevices;
    public MutableLiveData<QuecGroupBean> groupInfo;
    public MutableLiveData<QuecGroupBatchResultBean> groupBatchResult;
    /**
     * Starts true and is set false on load end or on failure; no method here sets it back to true.
     */
    public MutableLiveData<Boolean> canLoadMore;
    public MutableLiveData<Boolean> showEmpty;
    /**
     * Carries the result's isCache flag, so it is true when the page came from cache.
     */
    public MutableLiveData<Boolean> hasPreviousPage;
    /**
     * Holds the result's refresh mode value, which the loaders copy in on every success.
     */
    public MutableLiveData<Integer> currentPage;
    /**
     * Published by refreshQuickCount: the BLE device count when all gates pass, otherwise 0.
     */
    public MutableLiveData<Integer> quickCount;
    public MutableLiveData<QuecPageResponse<FamilyDeviceModel>> familyDevicePage;
    public final String tag = "DeviceListViewModel";
    /**
     * Whether the list is the home tab's (DeviceListFragment sets it); starts true.
     * refreshQuickCount reads it as one of its gates.
     */
    public boolean loading = true;
    public boolean searching = false;
    /**
     * Handles device renames and OTA upgrade start and listener registration for this model.
     */
    OtaManager otaManager;
    /**
     * Set true by every getDeviceList call and by getFamilyDeviceList only for unfiltered queries;
     * refreshQuickCount reads it, but setting it does not itself refresh the count.
     */
    private boolean isDeviceQuery = false;
    /**
     * Number of devices filterBleDevices accepted in the last setBleDeviceCount call.
     */
    private int bleDeviceCount = 0;
    private boolean paused = false;
    private boolean verifyHintHidden = false;
    /**
     * Only the flags and counters get starting values (canLoadMore true, showEmpty and
     * hasPreviousPage false, currentPage 1, quickCount 0); the result holders start unset, so
     * observers receive nothing until the first result arrives.
     */
    public DeviceListViewModel() {
        this.devicePage = new MutableLiveData<>();
        this.deviceLiveData = new MutableLiveData<>();
        this.renameResult = new MutableLiveData<>();
        this.groupDevices = new MutableLiveData<>();
        this.groupInfo = new MutableLiveData<>();
        this.groupBatchResult = new MutableLiveData<>();
        this.canLoadMore = new MutableLiveData<>(true);
        this.showEmpty = new MutableLiveData<>(false);
        this.hasPreviousPage = new MutableLiveData<>(false);
        this.currentPage = new MutableLiveData<>(1);
        this.quickCount = new MutableLiveData<>(0);
        this.familyDevicePage = new MutableLiveData<>();
        this.deviceDetail = new MutableLiveData<>();
        this.otaManager = new OtaManager();
    }

    /**
     * Finds the device whose "productKey_deviceKey" equals the channel id ignoring case. Only
     * devices with capabilities bitmask 2 or 4 are handled: their quick states are read on a
     * rising edge, meaning the stored state is unknown (-1) or 0 and the new one is 1. Example:
     * stored 0, new 1 sends a read; stored 1, new 1 does not. The new state is then stored, so the
     * next call compares against it; other devices are neither read nor recorded.
     */
    public void onChannelStateChanged(ChannelState state, List<DeviceModel> devices) {
        String channelId = state.getChannelId();
        int onLineState = state.getOnLineState();
        // A missing entry in the counts map counts as -1, so a device's first online report is
        // treated as a rising edge.
        int preState = DataPointCache.getCounts().get(channelId) == null ? -1 : DataPointCache.getCounts().get(channelId);
        Optional<DeviceModel> optionalDevice = devices.stream().filter(item -> String.format("%s_%s", item.getProductKey(), item.getDeviceKey()).equalsIgnoreCase(channelId))
                .findFirst();
        if (optionalDevice.isPresent()) {
            DeviceModel deviceModel = optionalDevice.get();
            if (deviceModel.getCapabilitiesBitmask() == 2 ||
                    deviceModel.getCapabilitiesBitmask() == 4) {
                if ((preState == -1 || preState == 0) && onLineState == 1) {
                    queryDeviceQuickStates(deviceModel);
                }
                DataPointCache.getCounts().put(channelId, onLineState);
            }
        }
    }

    /**
     * Builds one read request from the first quick switch and every common function, converting
     * each data type name to its code; without quick operation settings, or with both lists empty,
     * nothing is sent.
     */
    private void queryDeviceQuickStates(DeviceModel deviceModel) {
        List<QuecIotDataPointsModel.DataModel> dataModels = new ArrayList<>();
        if (deviceModel.getQuickOperationSettings() != null) {
            QuickOperationSettingsBean quickOperationSettings = deviceModel.getQuickOperationSettings();
            List<QuickOperationSettingsBean.QuickSwitchBean> quickSwitch = quickOperationSettings.getQuickSwitch();
            if (quickSwitch != null && !quickOperationSettings.getQuickSwitch().isEmpty()) {
                // Only the first quick switch is read, matching applyCachedValues and
                // sendQuickSwitch, which also use only index 0.
                QuickOperationSettingsBean.QuickSwitchBean quickSwitchBean = quickOperationSettings.getQuickSwitch().get(0);
                QuecIotDataPointsModel.DataModel model = new QuecIotDataPointsModel.DataModel();
                model.setId(quickSwitchBean.getId());
                model.setCode(quickSwitchBean.getCode());
                model.setDataType(TslDataTypes.toDataTypeCode(quickSwitchBean.getDataType()));
                dataModels.add(model);
            }
            if (quickOperationSettings.getCommonFunctions() != null &&
                    !quickOperationSettings.getCommonFunctions().isEmpty()) {
                List<QuickOperationSettingsBean.CommonFunctionsBean> commonFunctions = quickOperationSettings.getCommonFunctions();
                for (int i = 0, size = commonFunctions.size(); i < size; i++) {
                    QuickOperationSettingsBean.CommonFunctionsBean commonFunctionsBean = commonFunctions.get(i);
                    QuecIotDataPointsModel.DataModel normalDataModel = new QuecIotDataPointsModel.DataModel();
                    normalDataModel.setId(commonFunctionsBean.getId());
                    normalDataModel.setCode(commonFunctionsBean.getCode());
                    normalDataModel.setDataType(TslDataTypes.toDataTypeCode(commonFunctionsBean.getDataType()));
                    dataModels.add(normalDataModel);
                }
            }
            // Skips the send when no point was collected, so an empty read is never issued.
            if (!dataModels.isEmpty()) {
                String key = String.format("%s_%s", deviceModel.getProductKey(), deviceModel.getDeviceKey());
                Logger.info(tag, "send queryDeviceIots dataModels size =  " + dataModels.size());
                readQuickDps(key, dataModels);
            }
        }
    }

    /**
     * Keeps only devices whose common-used flag differs from isAdd, so adding already-common
     * devices or removing non-common ones is dropped; with nothing left it returns before touching
     * loading. On success a toast shows only if the success list is non-empty, while a
     * RefreshDeviceListEvent is posted either way so lists reload even after a partial result.
     */
    public void updateCommonUsed(FamilyModel familyModel, List<FamilyDeviceModel> selectedDevices, Boolean isAdd) {
        List<String> gdidList = new ArrayList<>();
        for (FamilyDeviceModel deviceModel : selectedDevices) {
            if (deviceModel.isCommonUsed() != isAdd) {
                gdidList.add(deviceModel.getGdid());
            }
        }
        if (gdidList.isEmpty()) {
            return;
        }
        setLoading(true);
        repository.DeviceGroupRepository.INSTANCE.addCommonUsedDevices(gdidList, types.GroupTypes.defaultType(), isAdd, result -> {
            setLoading(false);
            if (result.isSuccess()) {
                if (result.getData().getSuccessList() != null &&
                        !result.getData().getSuccessList().isEmpty()) {
                    if (isAdd) {
                        ToastUtil.show(R.string.quec_device_succeed_add);
                    } else {
                        ToastUtil.show(R.string.quec_device_succeed_remove);
                    }
                }
                EventBus.getDefault().post(new RefreshDeviceListEvent());
            } else {
                handleResultError(result);
            }
        });
    }

    /**
     * Sends the whole selection without filtering, so an empty selection still makes a request; on
     * success the list refresh event is posted whether or not any device was removed.
     */
    public void removeFamilyDevices(FamilyModel familyModel, List<FamilyDeviceModel> selectedDevices) {
        setLoading(true);

        FamilyDeviceManager.getInstance().removeDevices(familyModel, selectedDevices, result -> {
            setLoading(false);
            if (result.isSuccess()) {
                if (result.getData().getSuccessList() != null &&
                        !result.getData().getSuccessList().isEmpty()) {
                    ToastUtil.show(R.string.quec_device_succeed_remove);
                }

                EventBus.getDefault().post(new RefreshDeviceListEvent());

            } else {
                handleResultError(result);
            }
        });
    }

    /**
     * Sends only the selected devices not yet common-used and returns early when none remain.
     * Failures are checked by DeleteTypeChecker against the full selection, not the filtered list,
     * and the refresh event is posted after any success.
     */
    public void addCommonUsed(FamilyModel familyModel, List<FamilyDeviceModel> selectedDevices) {
        List<FamilyDeviceModel> list = new ArrayList<>();
        for (FamilyDeviceModel deviceModel : selectedDevices) {
            if (!deviceModel.isCommonUsed()) {
                list.add(deviceModel);
            }
        }
        if (list.isEmpty()) {
            return;
        }
        setLoading(true);

        FamilyDeviceManager.getInstance().addDevices(familyModel, list, result -> {
            setLoading(false);
            if (result.isSuccess()) {
                if (result.getData().getSuccessList() != null &&
                        !result.getData().getSuccessList().isEmpty()) {
                    ToastUtil.show(R.string.quec_device_succeed_add);
                }

                if (result.getData().getFailureList() != null && !result.getData().getFailureList().isEmpty()) {
                    DeleteTypeChecker.checkDeletable(result.getData().getFailureList(), selectedDevices);
                }
                EventBus.getDefault().post(new RefreshDeviceListEvent());
            } else {
                handleResultError(result);
            }
        });
    }

    /**
     * Loads one page of the plain list; the result is handled on the main thread. When the
     * response is null, the empty view is shown only if loading ended, the data was not from cache
     * and nothing is displayed yet, so an empty final page after earlier pages keeps the current
     * list.
     */
    public void getDeviceList(String roomId, boolean isLoadMore, String keyword, boolean isCommonUsed, String gids, int pageNum, int pageSize, int sortType) {
        Logger.debug("getDeviceList, page: " + pageNum);
        isDeviceQuery = true;
        DeviceListManager.INSTANCE.loadDevices(roomId, isLoadMore, keyword, isCommonUsed, gids, pageNum, pageSize, sortType, result -> {
            ThreadUtils.runOnMainThread(() -> {
                Logger.info(tag, "getDeviceList ret: " + result);
                if (result.isSuccess()) {

                    // A cached page sets hasPreviousPage true, letting the observer tell cached
                    // from fresh data.
                    hasPreviousPage.setValue(result.getData().isCache());
                    currentPage.setValue(result.getData().getRefreshMode());
                    if (result.getData().isLoadEnd()) {
                        canLoadMore.setValue(false);
                    }
                    QuecPageResponse quecDeviceModelQuecPageResponse = result.getData().getResponse();
                    if (quecDeviceModelQuecPageResponse != null) {
                        // A common-used query with no gids yields a page with pageNum 1, pages 1
                        // and an empty list, whatever the server returned.
                        if (isCommonUsed && TextUtils.isEmpty(gids)) {
                            quecDeviceModelQuecPageResponse.setPageNum(1);
                            quecDeviceModelQuecPageResponse.setPages(1);
                            quecDeviceModelQuecPageResponse.setList(new ArrayList<>());
                        }
                        Logger.info(tag, "getDeviceList ret: device total: " + quecDeviceModelQuecPageResponse.getTotal() + " , " + quecDeviceModelQuecPageResponse.getPageNum());
                        // The page's devices are handed to DeviceListFacade before devicePage is
                        // published.
                        DeviceListFacade.getInstance().setDeviceListener(QuecBaseApp.getInstance(), new DeviceListEvent(quecDeviceModelQuecPageResponse.getList()));

                        devicePage.setValue(quecDeviceModelQuecPageResponse);
                    } else {
                        //最后一页且全部数据为空
                        if (result.getData().isLoadEnd()
                                && !result.getData().isCache()
                                && (devicePage.getValue() == null || devicePage.getValue().getList().isEmpty())) {
                            showEmpty.setValue(true);
                        }
                    }
                } else {
                    // On failure more loading is stopped and handleFailure receives the code and
                    // message with the flag true.
                    canLoadMore.postValue(false);
                    handleFailure(result.getCode(), result.getMsg(), true);
                }
            });
        });
    }

    /**
     * Follows the same flow as getDeviceList but publishes to familyDevicePage and passes the
     * current room as its frid, or null when no room is chosen. On failure loading more stops and
     * any code except 5041 is shown through showError.
     */
    public void getFamilyDeviceList(String familyId,
                                    boolean isCommonUsed,
                                    String keyword,
                                    boolean isLoadMore,
                                    String deviceType,
                                    FamilyModel currentFamily,
                                    RoomModel currentRoom,
                                    int pageNum,
                                    int pageSize,
                                    int sortType) {
        Logger.debug("getFamilyDeviceList, page: " + pageNum);
        // The fragment passes its search flag (true for the family-all page) as isLoadMore, the
        // second item code as keyword and the search keyword as deviceType: a family query with no
        // search keyword, no second item code and no room counts as a device query. That flag
        // gates the quick count in refreshQuickCount.
        isDeviceQuery = TextUtils.isEmpty(deviceType) && TextUtils.isEmpty(keyword) && currentRoom == null;
        DeviceListManager.INSTANCE.loadFamilyDevices(familyId, isCommonUsed, keyword, isLoadMore, deviceType,
                currentRoom != null ? currentRoom.getFrid() : null, pageNum, pageSize, sortType, result -> {
                    ThreadUtils.runOnMainThread(() -> {
                        Logger.info(tag, "getFamilyDeviceList ret: " + result);
                        if (result.isSuccess()) {
                            hasPreviousPage.setValue(result.getData().isCache());
                            currentPage.setValue(result.getData().getRefreshMode());
                            if (result.getData().isLoadEnd()) {
                                canLoadMore.setValue(false);
                            }
                            QuecPageResponse<FamilyDeviceModel> list = result.getData().getResponse();
                            if (list != null) {
                                DeviceListFacade.getInstance().setDeviceListener(QuecBaseApp.getInstance(), new DeviceListEvent(list.getList()));
                                familyDevicePage.setValue(list);
                            } else {
                                //最后一页且全部数据为空
                                if (result.getData().isLoadEnd()
                                        && !result.getData().isCache()
                                        && (familyDevicePage.getValue() == null || familyDevicePage.getValue().getList().isEmpty())) {
                                    showEmpty.setValue(true);
                                }
                            }
                        } else {
                            canLoadMore.setValue(false);
                            if (result.getCode() != 5041) {
                                showError(result.getCode(), result.getMsg());
                            }
                        }
                    });
                });
    }

    /** Fetches the family's whole device list again, which renews its first-page cache. */
    public void getAllFamilyDevices() {
        // Fixed arguments: empty family id, no keyword, load-more true, page 1 with size 100 and
        // sort type 2; the callback ignores the result, so no LiveData changes.
        DeviceListManager.INSTANCE.loadFamilyDevices("", false, null, true, "", null, 1, 100, 2, result -> {
        });
    }

    /**
     * The position travels with the new name in renameResult so the observer can update the
     * matching row; failures go to showError instead.
     */
    public void renameDevice(String name, int position, DeviceModel deviceModel) {
        setLoading(true);
        otaManager.renameDevice(name, deviceModel, result -> {
            setLoading(false);
            if (result.isSuccess()) {
                renameResult.postValue(new Pair<>(name, position));
            } else {
                showError(result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * On success each refreshed device is posted after conversion with DeviceModel.transform, then
     * every input device that has a gdid is posted again unchanged. The cast back to DeviceModel
     * holds because the list is typed List<DeviceModel>.
     */
    public void refreshDevices(List<DeviceModel> devices, boolean deepRefresh) {
        setLoading(true);
        DeviceListFacade.getInstance().loadDevices(devices, deepRefresh, result -> {
            setLoading(false);
            if (result.isSuccess()) {
                for (QuecDeviceModel updateDevice : result.getData()) {
                    deviceLiveData.postValue(DeviceModel.transform(updateDevice));
                }
                for (QuecDeviceModel device : devices) {
                    if (device.getGdid() != null) {
                        deviceLiveData.postValue((DeviceModel) device);
                    }
                }
            } else {
                showError(result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * Delegates to otaManager; listeners registered through setOtaUpgradeListener receive the
     * progress.
     */
    public void startOtaUpgrade(List<OtaUpgradeModel> upgradeModels) {
        otaManager.startUpgrade(upgradeModels);
    }

    /**
     * Must receive the same listener instance that was registered, so the manager can drop it.
     */
    public void removeOtaUpgradeListener(UpgradeStateListener listener) {
        otaManager.removeOtaUpgradeListener(listener);
    }

    public void setOtaUpgradeListener(UpgradeStateListener upgradeStateListener) {
        otaManager.setOtaUpgradeListener(upgradeStateListener);
    }

    /**
     * Acts only when the enabled flag differs from the previous flag the server returned: it
     * stores the new value under "familyModeEnabled" and posts FamilyModeChangeEvent. A failed
     * request changes nothing and shows no error.
     */
    public void checkFamilyMode() {
        ApiService.INSTANCE.getFamilyModeConfig(result -> {
            if (result.isSuccess()) {
                boolean newMode = result.getData().getEnabledFamilyMode();
                if (newMode != result.getData().getPreEnabledFamilyMode()) {
                    Logger.info(tag, "family mode change");
                    PreferenceStore.getDefault().put("familyModeEnabled", newMode);
                    EventBus.getDefault().post(new FamilyModeChangeEvent(newMode));
                }
            }
        });
    }

    /**
     * Reads the current mode from FamilyModeState rather than from the preference written by
     * checkFamilyMode.
     */
    public Boolean isFamilyModeEnabled() {
        return FamilyModeState.getInstance().isEnabled();
    }

    /**
     * Each selected device is reduced to its device and product keys; iterating FamilyDeviceModel
     * as DeviceModel compiles because the family type extends it. The created group's devices are
     * published to groupDevices.
     */
    public void createGroupFromDevices(String prodKey, List<FamilyDeviceModel> selectedDevices) {
        setLoading(true);
        List<QuecGroupCreateDeviceBean> devices = new ArrayList<>();
        for (DeviceModel device : selectedDevices) {
            QuecGroupCreateDeviceBean item = new QuecGroupCreateDeviceBean();
            item.setDeviceKey(device.getDeviceKey());
            item.setProductKey(device.getProductKey());
            devices.add(item);
        }
        TslRepository.INSTANCE.createGroup(prodKey, devices, result -> {
            setLoading(false);
            if (result.isSuccess()) {
                groupDevices.postValue(result.getData());
            } else {
                handleResultError(result);
            }
        });
    }

    /**
     * Passes the gdid to getGroupByName and publishes the returned group to groupInfo.
     */
    public void queryGroupInfo(String gdid) {
        setLoading(true);
        repository.DeviceGroupRepository.INSTANCE.getGroupByName(gdid, result -> {
            setLoading(false);
            if (result.isSuccess()) {
                groupInfo.postValue(result.getData());
            } else {
                handleResultError(result);
            }
        });
    }

    /**
     * Wraps the single gdid in a list, since the repository call takes several ids, and publishes
     * the batch result.
     */
    public void queryGroupBatch(String gdid) {
        List<String> ids = new ArrayList<>();
        ids.add(gdid);
        setLoading(true);
        repository.DeviceGroupRepository.INSTANCE.addDevices(ids, result -> {
            setLoading(false);
            if (result.isSuccess()) {
                groupBatchResult.postValue(result.getData());
            } else {
                handleResultError(result);
            }
        });
    }

    /**
     * Sends the group's gdid, name, fid and frid; on success the name and pos go to renameResult,
     * the same channel device renames use.
     */
    public void renameGroupDevice(QuecGroupBasicInfoBean groupInfo, int pos) {
        setLoading(true);
        repository.DeviceGroupRepository.INSTANCE.updateDeviceInfo(groupInfo.getGdid(), groupInfo.getGroupDeviceName(), groupInfo.getFid(), groupInfo.getFrid(), result -> {
            setLoading(false);
            if (result.isSuccess()) {
                renameResult.postValue(new Pair<>(groupInfo.getGroupDeviceName(), pos));
            } else {
                handleResultError(result);
            }
        });
    }

    /**
     * Merges a reported set into the cache entry for "pk_dk". A new entry is seeded with copies of
     * every reported point, after which the merge loop only matches each point against its own
     * copy. Points are matched by id, and only non-null value, code and data type overwrite, so a
     * report holding just a value keeps the cached code. Unmatched ids are appended as copies.
     * Example: cache {id 1 true}, report {id 1 false, id 3 20} gives {id 1 false, id 3 20}.
     */
    public void updateCachedDataPoints(QuecIotDataPointsModel dataPointsModel) {

        String key = String.format("%s_%s", dataPointsModel.pk, dataPointsModel.dk);

        List<QuecIotDataPointsModel.DataModel> dataModelList = DataPointCache.getDataPoints().get(key);
        if (dataModelList == null) {
            dataModelList = new ArrayList<>();
            for (QuecIotDataPointsModel.DataModel item : dataPointsModel.dps) {
                QuecIotDataPointsModel.DataModel temp = copyDataModel(item);
                dataModelList.add(temp);
            }
            DataPointCache.getDataPoints().put(key, dataModelList);
        }

        for (int i = 0; i < dataPointsModel.dps.size(); i++) {
            QuecIotDataPointsModel.DataModel currentModel = dataPointsModel.dps.get(i);
            boolean matched = false;
            for (QuecIotDataPointsModel.DataModel cachedItem : dataModelList) {
                // Null cache entries are skipped so a gap in the list cannot stop the merge.
                if (cachedItem == null) {
                    continue;
                }
                // Every cached entry with this id is updated, so duplicate ids in the cache all
                // receive the new value.
                if (cachedItem.getId() == currentModel.getId()) {
                    matched = true;
                    if (currentModel.getValue() != null) {
                        cachedItem.setValue(currentModel.getValue());
                    }
                    if (currentModel.getCode() != null) {
                        cachedItem.setCode(currentModel.getCode());
                    }
                    if (currentModel.getDataType() != null) {
                        cachedItem.setDataType(currentModel.getDataType());
                    }
                }
            }
            if (!matched) {
                QuecIotDataPointsModel.DataModel temp = copyDataModel(currentModel);
                dataModelList.add(temp);
            }
        }
    }

    /**
     * Copies the four fields into a new object so the cache holds its own DataModel instances; the
     * value object itself is shared.
     */
    private QuecIotDataPointsModel.DataModel copyDataModel(QuecIotDataPointsModel.DataModel currentModel) {

        QuecIotDataPointsModel.DataModel temp = new QuecIotDataPointsModel.DataModel();
        temp.setId(currentModel.getId());
        temp.setDataType(currentModel.getDataType());
        temp.setValue(currentModel.getValue());
        temp.setCode(currentModel.getCode());
        return temp;
    }

    /**
     * A subType of "R" takes precedence and gives item type 4; otherwise INT, FLOAT or DOUBLE give
     * 1, BOOL gives 2 and ENUM gives 3, compared ignoring case. Any other data type produces no
     * item. The common functions list must be non-null, since it is iterated directly.
     */
    public List<QuickItem> buildQuickItems(QuickOperationSettingsBean quickOperationSettingsBean) {
        List<QuickItem> list = new ArrayList<>();
        for (QuickOperationSettingsBean.CommonFunctionsBean item : quickOperationSettingsBean.getCommonFunctions()) {
            if (item.getSubType().equalsIgnoreCase("R")) {
                QuickItem tempItem = new QuickItem(4);
                tempItem.setCommonFunction(item);
                list.add(tempItem);
            } else {
                if (item.getDataType().equalsIgnoreCase("INT") ||
                        item.getDataType().equalsIgnoreCase("FLOAT") ||
                        item.getDataType().equalsIgnoreCase("DOUBLE")) {
                    QuickItem tempItem = new QuickItem(1);
                    tempItem.setCommonFunction(item);
                    list.add(tempItem);
                } else if (item.getDataType().equalsIgnoreCase("BOOL")) {
                    QuickItem tempItem = new QuickItem(2);
                    tempItem.setCommonFunction(item);
                    list.add(tempItem);
                } else if (item.getDataType().equalsIgnoreCase("ENUM")) {
                    QuickItem tempItem = new QuickItem(3);
                    tempItem.setCommonFunction(item);
                    list.add(tempItem);
                }
            }
        }
        return list;
    }

    /**
     * Returns the same list with quick operation values overwritten in place from the cache. For a
     * network refresh, devices with a gdid, or with a capabilities bitmask other than 2 or 4, lose
     * their cache entry and are skipped. For iotDeviceData, devices with a gdid are skipped but
     * keep their entry. A cache refresh, and any other type, applies values to every device.
     */
    public List<DeviceModel> applyRefreshCache(List<DeviceModel> devices, RefreshType type) {
        if (!devices.isEmpty()) {
            for (DeviceModel item : devices) {
                if (type == RefreshType.refreshNetWorkType) {
                    if (!TextUtils.isEmpty(item.getGdid())) {
                        removeCache(String.format("%s_%s", item.getProductKey(), item.getDeviceKey()));
                        continue;
                    }
                    if (item.getCapabilitiesBitmask() != 2 &&
                            item.getCapabilitiesBitmask() != 4) {
                        removeCache(String.format("%s_%s", item.getProductKey(), item.getDeviceKey()));
                        continue;
                    }
                } else if (type == RefreshType.refreshCacheType) {
                } else if (type == RefreshType.iotDeviceData) {
                    if (!TextUtils.isEmpty(item.getGdid())) {
                        continue;
                    }
                }
                if (item.getQuickOperationSettings() != null) {
                    LinkedHashMap<String, List<QuecIotDataPointsModel.DataModel>> dataPoints = DataPointCache.getDataPoints();
                    // The loop runs once per cache entry but always looks up this device's key, so
                    // the outcome equals a single application; with an empty cache nothing is
                    // applied.
                    for (int i = 0; i < dataPoints.size(); i++) {
                        String key = String.format("%s_%s", item.getProductKey(), item.getDeviceKey());
                        List<QuecIotDataPointsModel.DataModel> dataModels = dataPoints.get(key);
                        if (dataModels != null) {
                            applyCachedValues(dataPoints, key, item);
                        }
                    }
                }
            }
        }
        return devices;
    }

    /** Forgets every device's cached data points and channel states. */
    public static void clear() {
        // With the channel states gone, the next online report for any channel counts as a rising
        // edge and triggers a fresh read.
        DataPointCache.getDataPoints().clear();
        DataPointCache.getCounts().clear();
    }

    /**
     * Drops only the device's data points; its stored channel state stays.
     */
    private void removeCache(String key) {
        DataPointCache.getDataPoints().remove(key);
    }

    /**
     * Precondition: the key is present, since the list is read without a null check. For each
     * cached point, a match with the first quick switch's id sets the switch to
     * Boolean.parseBoolean of the value's string form, so anything but "true" (any case),
     * including null, gives false. Every common function with the same id takes the raw value
     * unchanged.
     */
    private static void applyCachedValues(LinkedHashMap<String, List<QuecIotDataPointsModel.DataModel>> dataPoints, String key, DeviceModel deviceModel) {
        List<QuecIotDataPointsModel.DataModel> values = dataPoints.get(key);
        for (int i = 0; i < values.size(); i++) {
            QuecIotDataPointsModel.DataModel model = values.get(i);
            if (deviceModel.getQuickOperationSettings() != null &&
                    deviceModel.getQuickOperationSettings().getQuickSwitch() != null &&
                    !deviceModel.getQuickOperationSettings().getQuickSwitch().isEmpty()) {
                QuickOperationSettingsBean.QuickSwitchBean quickSwitch = deviceModel.getQuickOperationSettings().getQuickSwitch().get(0);
                if (quickSwitch.getId() == model.getId()) {
                    quickSwitch.setValue(Boolean.parseBoolean(String.valueOf(model.getValue())));
                }
            }
            if (deviceModel.getQuickOperationSettings() != null &&
                    deviceModel.getQuickOperationSettings().getCommonFunctions() != null &&
                    !deviceModel.getQuickOperationSettings().getCommonFunctions().isEmpty()) {
                for (int j = 0; j < deviceModel.getQuickOperationSettings().getCommonFunctions().size(); j++) {
                    QuickOperationSettingsBean.CommonFunctionsBean commonFunctionsBean1 = deviceModel.getQuickOperationSettings().getCommonFunctions().get(j);
                    if (model.getId() == commonFunctionsBean1.getId()) {
                        commonFunctionsBean1.setValue((model.getValue()));
                    }
                }
            }
        }
    }

    /**
     * Only success publishes; a failed lookup leaves deviceDetail untouched and shows no error.
     */
    public void queryDeviceDetail(String gdid, String pk) {
        QuecDeviceService.INSTANCE.getDeviceInfo(gdid, pk, result -> {
            if (result.isSuccess()) {
                deviceDetail.postValue(DeviceModel.transform(result.getData()));
            }
        });
    }

    /**
     * With a non-empty gdid the point is written over HTTP with extra data type 2; on success a
     * toast shows and a QuecIotDataPointsModel built from the first written point, with action
     * UNKNOWN, is posted on EventBus so subscribers see the new value. Without a gdid it is sent
     * as a control command on the IoT channel in auto mode. Loading is cleared on every path.
     */
    private void writeDataPoints(String key, String gdid, List<QuecIotDataPointsModel.DataModel> value, List<QuecIotDataPointsModel.DataModel> cacheValue) {
        setLoading(true);

        if (!TextUtils.isEmpty(gdid)) {
            DpsHttpExtraDataBean data = new DpsHttpExtraDataBean();
            data.setType(2);
            TslRepository.INSTANCE.writeDataPointsHttp(value, gdid, data, result -> {
                setLoading(false);
                if (result.isSuccess()) {
                    ThreadUtils.runOnMainThread(() -> ToastUtil.show(R.string.quec_key_setting_success));
                    QuecIotDataPointsModel quecIotDataPointsModel = new QuecIotDataPointsModel();
                    List<QuecIotDataPointsModel.DataModel> dpsList = new ArrayList<>();
                    QuecIotDataPointsModel.DataModel dataModel = new QuecIotDataPointsModel.DataModel();
                    dataModel.code = value.get(0).getCode();
                    dataModel.dataType = TslDataTypes.toDataType(value.get(0).getDataType());
                    dataModel.id = value.get(0).getId();
                    dataModel.value = value.get(0).getValue();
                    dpsList.add(dataModel);
                    quecIotDataPointsModel.dps = dpsList;
                    quecIotDataPointsModel.action = QuecIotDataPointsModel.DataPointAction.QuecIotDataPointActionUNKNOWN;
                    // Splits the key at its first underscore: "p1_d_2" gives pk "p1" and dk "d_2".
                    // Keys built with "%s_%s" always contain one.
                    quecIotDataPointsModel.pk = key.substring(0, key.indexOf("_"));
                    quecIotDataPointsModel.dk = key.substring(key.indexOf("_") + 1);
                    EventBus.getDefault().post(quecIotDataPointsModel);
                } else {
                    ToastUtil.show(R.string.quec_key_setting_fail);
                }
            });
        } else {

            // Exceptions thrown while sending are caught here and logged, and loading is cleared
            // so the screen does not stay busy.
            try {
                IotChannelController.getInstance().sendControlDataPoints(key, value, getSendMode(), null, new QuecCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        ThreadUtils.runOnMainThread(() -> {
                            ToastUtil.show(R.string.quec_key_setting_success);
                        });
                        setLoading(false);
                    }

                    @Override
                    public void onFailure(@NonNull QuecResult error) {
                        Logger.error(tag, "发送指令失败 send writeDps fail= " + error.toString());
                        setLoading(false);
                    }
                });

            } catch (Exception e) {
                Logger.error(tag, "发送指令失败 send writeDps fail= " + e.getMessage());
                setLoading(false);
            }
        }
    }

    /**
     * Sends a read of the given points on the device's channel with command 0x7051 in auto mode;
     * the reply's data is not used here. Loading is cleared on success, failure or a thrown
     * exception, although this method never sets it.
     */
    public void readQuickDps(String key, List<QuecIotDataPointsModel.DataModel> dataModels) {
        try {
            com.galrenex.sdk.iot.channel.kit.IotChannelManager.getInstance().sendData(key, 0x7051, dataModels, getSendMode(), null, new QuecCallback() {
                @Override
                public void onSuccess(Object data) {
                    setLoading(false);
                }

                @Override
                public void onFailure(@NonNull QuecResult error) {
                    Logger.error(tag, "读取状态指令失败 readDps quick fail= " + error.toString());
                    setLoading(false);
                }
            });

        } catch (Exception e) {
            Logger.error(tag, "读取状态指令失败 readDps quick fail= " + e.getMessage());
            setLoading(false);
        }
    }

    /**
     * Both reads and writes use automatic send mode, so changing it here affects both.
     */
    private SendMode getSendMode() {
        return SendMode.QuecIotDataSendModeAuto;
    }

    /**
     * Takes step, min and max from the first NumSpecs and moves the value one step, clamped to the
     * range. A null current value starts at min minus step, so one step up gives min. Example for
     * INT with min 0, max 10, step 2: 9 up gives 11, clamped to 10; 1 down gives -1, clamped to 0.
     * Any other data type leaves resultValue empty, and it is still sent.
     */
    public void stepCommonFunction(String key, String gdid, QuickOperationSettingsBean.CommonFunctionsBean item, boolean incTag) {
        String resultValue = "";
        if (item.getDataType().equalsIgnoreCase("INT")) {
            // int
            Object specs = item.getSpecs();
            List<NumSpecs> list = ListConverter.toList(NumSpecs.class, specs);
            int step = Integer.parseInt(list.get(0).getStep());
            int min = Integer.parseInt(list.get(0).getMin());
            int max = Integer.parseInt(list.get(0).getMax());
            Object value = item.getValue();
            // The null fallback is a number, so String.valueOf below parses it like a reported
            // value.
            value = value == null ? min - step : value;
            int preValue = Integer.parseInt(String.valueOf(value));
            if (incTag) {
                preValue += step;
                if (preValue >= max) {
                    preValue = max;
                }
                resultValue = String.valueOf(preValue);
            } else {
                preValue -= step;
                if (preValue <= min) {
                    preValue = min;
                }
                resultValue = String.valueOf(preValue);
            }
        } else if (item.getDataType().equalsIgnoreCase("FLOAT")) {
            // float
            Object specs = item.getSpecs();
            List<NumSpecs> list = ListConverter.toList(NumSpecs.class, specs);
            float step = Float.parseFloat(list.get(0).getStep());
            float min = Float.parseFloat(list.get(0).getMin());
            float max = Float.parseFloat(list.get(0).getMax());
            Object value = item.getValue();
            value = value == null ? min - step : value;
            float preValue = Float.parseFloat(String.valueOf(value));
            if (incTag) {
                preValue += step;
                if (preValue >= max) {
                    preValue = max;
                }
                resultValue = String.valueOf(preValue);
            } else {
                preValue -= step;
                if (preValue <= min) {
                    preValue = min;
                }
                resultValue = String.valueOf(preValue);
            }
        } else if (item.getDataType().equalsIgnoreCase("DOUBLE")) {
            // double
            Object specs = item.getSpecs();
            List<NumSpecs> list = ListConverter.toList(NumSpecs.class, specs);
            double step = Double.parseDouble(list.get(0).getStep());
            double min = Double.parseDouble(list.get(0).getMin());
            double max = Double.parseDouble(list.get(0).getMax());
            Object value = item.getValue();
            value = value == null ? min - step : value;
            double preValue = Double.parseDouble(String.valueOf(value));
            if (incTag) {
                preValue += step;
                if (preValue >= max) {
                    preValue = max;
                }
                resultValue = String.valueOf(preValue);
            } else {
                preValue -= step;
                if (preValue <= min) {
                    preValue = min;
                }
                resultValue = String.valueOf(preValue);
            }
        }
        // The sent data type is the item's own name, which buildDataModel converts to a code.
        sendQuickValue(key, gdid, item.getCode(), item.getId(), resultValue, item.getDataType());
    }

    /**
     * Sends the given value as is, without the stepping or clamping stepCommonFunction applies.
     */
    public void sendCommonValue(String key, String gdid, String value, QuickOperationSettingsBean.CommonFunctionsBean item) {
        sendQuickValue(key, gdid, item.getCode(), item.getId(), value, item.getDataType());
    }

    /**
     * Picks the spec whose boolean value differs from the current one, which is the toggled state;
     * if several differ the last one wins, and if none does nothing is sent. Example: current
     * "true" with specs true and false sends false. The type must equal "BOOL" exactly, unlike the
     * ignore-case checks in buildQuickItems; anything else is only logged.
     */
    public void sendBoolQuickValue(String key, String gdid, String type, Object value, Object specs, int id, String code) {
        BooleanSpecs booleanSpecs = null;
        if (type.equals("BOOL")) {
            boolean isChecked = Boolean.parseBoolean(String.valueOf(value));
            List<BooleanSpecs> dataList = ListConverter.toList(BooleanSpecs.class, specs);
            for (BooleanSpecs item : dataList) {
                if (Boolean.parseBoolean(item.getValue()) != isChecked) {
                    booleanSpecs = item;
                }
            }
            if (booleanSpecs != null) {
                Logger.info(tag, "send quick value = " + booleanSpecs.getValue());
                writeDataPoints(key, gdid, buildDataModel(id, code, booleanSpecs), buildDataModelNoValue(id, code, booleanSpecs));
            }
        } else {
            Logger.error(tag, "接口返回出错, 对应快捷开关返回的DataType异常 为 = " + type + "  应该为BOOL");
        }
    }

    /**
     * Returns when there are no settings or the switch list is empty; only the first switch is
     * toggled. A missing gdid becomes "", which sends the write through the IoT channel.
     */
    public void sendQuickSwitch(DeviceModel deviceModel) {
        if (deviceModel.getQuickOperationSettings() == null || deviceModel.getQuickOperationSettings().getQuickSwitch().isEmpty()) {
            return;
        }
        QuickOperationSettingsBean.QuickSwitchBean quickSwitchBean = deviceModel.getQuickOperationSettings().getQuickSwitch().get(0);
        sendBoolQuickValue(String.format("%s_%s", deviceModel.getProductKey(), deviceModel.getDeviceKey()), TextUtils.isEmpty(deviceModel.getGdid()) ? "" : deviceModel.getGdid(), quickSwitchBean.getDataType(), quickSwitchBean.getValue(), quickSwitchBean.getSpecs(), quickSwitchBean.getId(), quickSwitchBean.getCode());
    }

    /**
     * Reads the type and value from BooleanSpecs or EnumSpecs; any other model leaves both as
     * empty strings. The type is converted to its code and the result is a one-element list.
     */
    private List<QuecIotDataPointsModel.DataModel> buildDataModel(int id, String code, QuecBaseModel booleanSpecs) {
        String type = "";
        String value = "";
        if (booleanSpecs instanceof BooleanSpecs) {
            BooleanSpecs tempSpecs = (BooleanSpecs) booleanSpecs;
            type = tempSpecs.getDataType();
            value = tempSpecs.getValue();
        } else if (booleanSpecs instanceof EnumSpecs) {
            EnumSpecs tempSpecs = (EnumSpecs) booleanSpecs;
            type = tempSpecs.getDataType();
            value = String.valueOf(tempSpecs.getValue());
        }
        QuecIotDataPointsModel.DataModel model = new QuecIotDataPointsModel.DataModel();
        model.setId(id);
        model.setDataType(TslDataTypes.toDataTypeCode(type));
        model.setCode(code);
        model.setValue(value);
        List<QuecIotDataPointsModel.DataModel> list = new ArrayList<>();
        list.add(model);
        return list;
    }

    /**
     * Same as buildDataModel but without a value, giving id, code and type code only.
     */
    private List<QuecIotDataPointsModel.DataModel> buildDataModelNoValue(int id, String code, QuecBaseModel booleanSpecs) {
        String type = "";
        if (booleanSpecs instanceof BooleanSpecs) {
            BooleanSpecs tempSpecs = (BooleanSpecs) booleanSpecs;
            type = tempSpecs.getDataType();
        } else if (booleanSpecs instanceof EnumSpecs) {
            EnumSpecs tempSpecs = (EnumSpecs) booleanSpecs;
            type = tempSpecs.getDataType();
        }
        QuecIotDataPointsModel.DataModel model = new QuecIotDataPointsModel.DataModel();
        model.setId(id);
        model.setCode(code);
        model.setDataType(TslDataTypes.toDataTypeCode(type));
        List<QuecIotDataPointsModel.DataModel> list = new ArrayList<>();
        list.add(model);
        return list;
    }

    /**
     * A null spec is ignored, so nothing is written and loading is not set.
     */
    public void sendEnumValue(String key, String gdid, String code, int id, EnumSpecs value) {
        if (value != null) {
            Logger.info(tag, "send quick value = " + value.getValue());
            writeDataPoints(key, gdid, buildDataModel(id, code, value), buildDataModelNoValue(id, code, value));
        }
    }

    /**
     * Matches the key to a device ignoring case; returns null when no device matches or the device
     * has no quick operation settings.
     */
    public List<QuickItem> findQuickItems(String key, List<DeviceModel> selectedDevices) {
        Optional<DeviceModel> optionalDevice = selectedDevices.stream().filter(item -> String.format("%s_%s", item.getProductKey(), item.getDeviceKey()).equalsIgnoreCase(key)).findFirst();
        QuecDeviceModel deviceModel = null;
        if (optionalDevice.isPresent()) {
            deviceModel = optionalDevice.get();
        }
        if (deviceModel != null) {
            if (deviceModel.getQuickOperationSettings() != null) {
                QuickOperationSettingsBean quickOperationSettingsBean = deviceModel.getQuickOperationSettings();
                return buildQuickItems(quickOperationSettingsBean);
            }
            return null;
        }
        return null;
    }

    /**
     * BooleanSpecs is used only to carry the value and type into buildDataModel, whatever the real
     * type; a numeric value is sent as its string.
     */
    public void sendQuickValue(String key, String gdid, String code, int id, String value, String type) {
        BooleanSpecs booleanSpecs = new BooleanSpecs();
        booleanSpecs.setDataType(type);
        booleanSpecs.setValue(value);
        Logger.info(tag, "send quick value = " + value);
        writeDataPoints(key, gdid, buildDataModel(id, code, booleanSpecs), buildDataModelNoValue(id, code, booleanSpecs));
    }

    /**
     * A family role of 3 returns an empty list, and a missing role reads as -1. Otherwise devices
     * with a gdid, or shared devices, are skipped, and only devices in BLE bind state are
     * returned.
     */
    public List<DeviceModel> filterBleDevices(List<DeviceModel> selectedDevices) {
        int role = PreferenceStore.getDefault().get("familyRole", -1);

        if (role == 3) {
            return new ArrayList<>();
        }

        List<DeviceModel> bleDevices = new ArrayList<>();
        for (DeviceModel value : selectedDevices) {
            if (!TextUtils.isEmpty(value.getGdid()) || value.isShared()) {
                continue;
            }

            if (value.isBleBindState()) {
                bleDevices.add(value);
            }
        }
        return bleDevices;
    }

    /**
     * Compares Gson JSON forms, so a match needs every serialized field to be equal. It returns 0
     * both for a match at the first position and when nothing matches.
     */
    public int indexOfDevice(List<DeviceModel> selectedDevices, DeviceModel device) {
        Gson gson = new Gson();

        for (int i = 0; i < selectedDevices.size(); i++) {
            if (gson.toJson(selectedDevices.get(i)).equals(gson.toJson(device))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Stores the count of devices filterBleDevices accepts, so a role of 3 makes it 0 and the
     * quick count falls to 0.
     */
    public void setBleDeviceCount(List<DeviceModel> selectedDevices) {
        bleDeviceCount = filterBleDevices(selectedDevices).size();
        refreshQuickCount();
    }

    /**
     * Pausing forces the quick count to 0; resuming republishes the BLE count if the other gates
     * pass.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        refreshQuickCount();
    }

    /**
     * Restores the dismissal from preferences, reading false when no value is stored.
     */
    public void loadHideVerifyHint() {
        verifyHintHidden = PreferenceStore.getStore(panelCacheScope).get(hideVerifyHintKey, false);
        refreshQuickCount();
    }

    /**
     * Persists the dismissal so later loadHideVerifyHint calls keep the count at 0.
     */
    public void hideVerifyHint() {
        verifyHintHidden = true;
        PreferenceStore.getStore(panelCacheScope).put(hideVerifyHintKey, true);
        refreshQuickCount();
    }

    /**
     * Runs after each change to the BLE count, paused flag or hint; changes to isDeviceQuery and
     * loading do not call it, so they take effect on the next call.
     */
    private void refreshQuickCount() {
        // The pending count is shown only when every gate passes: a device query ran, at least one
        // BLE device exists, the screen is not paused, the hint was not hidden, and the list is the
        // home tab's. Otherwise 0 is posted.
        if (!isDeviceQuery || bleDeviceCount <= 0 || paused || verifyHintHidden || !loading) {
            quickCount.postValue(0);
            return;
        }
        quickCount.postValue(bleDeviceCount);
    }

}
