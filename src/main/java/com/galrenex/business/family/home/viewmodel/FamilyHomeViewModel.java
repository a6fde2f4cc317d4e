/*
 * Drives the family home screen: loads the current family, its rooms, the family list and the home
 * config, and publishes each through LiveData. loadFamily checks the network first: online it asks
 * the server and hands the reply to CoordinatesCallback, offline it rebuilds the family and rooms
 * from JSON cached in PreferenceStore by earlier online loads. The currentFamily, loadState,
 * pendingFamilyId and weatherRefreshPending fields are shared with that callback. refresh uses
 * loadState to retry whichever step failed last, and refreshWeather sets the pending flag so the
 * next family load ends in a weather update.
 */
package com.galrenex.business.family.home.viewmodel;

import app.theme.ThemeManager;

import org.greenrobot.eventbus.EventBus;

import repository.RoomRepository;
import repository.FamilyRepository;
import home.HomeConfigManager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.log.Logger;

import com.google.gson.Gson;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.QuecNetworkUtil;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.business.family.api.event.SwitchCurrentFamilyEvent;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.family.model.home.HomeConfig;
import com.galrenex.business.family.weather.api.event.QuecWeatherCardRebuildEvent;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

import intent.HomeConfigLoadMode;

import family.weather.FamilyWeatherManager;

import preference.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class FamilyHomeViewModel extends QuecBaseViewModel {
    private static final String CACHE_FAMILY = "family_cache_l";
    private static final String CACHE_FAMILY_LIST = "cache_family_list_";
    private static final String CACHE_ROOM_LIST = "cache_room_list_";
    private static final String FAMILY_MODEL = "family_model";
    private static final String FAMILY_NAME = "familyName";
    private static final String KEY_ID = "familyId";
    private static final String KEY_ROLE = "familyRole";
    private static final String TAG = "FamilyHomeViewModel";
    /**
     * Set from a server reply or the offline cache. Many methods read it and return early or skip
     * work while it is null.
     */
    FamilyModel currentFamily;
    /**
     * -1 after a failed family load, -2 after a failed room load; refresh only tests for -1.
     */
    int loadState;
    /**
     * Last family id sent to the server, kept so refresh can retry that exact request after a -1
     * failure.
     */
    private String pendingFamilyId;
    public final MutableLiveData<String> toastLiveData = new MutableLiveData<>();
    public MutableLiveData<FamilyModel> familyLiveData = new MutableLiveData<>();
    public MutableLiveData<List<FamilyModel>> familyListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<RoomModel>> roomListLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> completionLiveData = new MutableLiveData<>();
    public MutableLiveData<HomeConfig> homeConfigLiveData = new MutableLiveData<>();
    /** false when no location came within the fragment's timeout. */
    public MutableLiveData<Boolean> locationResult = new MutableLiveData<>();
    /**
     * 标志位：由 refreshWeather 设置，家庭信息加载完成后据此刷新天气
     * 在线加载成功时：坐标变化则 FORCE_REFRESH，否则 NORMAL_REFRESH
     * 离线读取缓存时：NORMAL_REFRESH
     */
    boolean weatherRefreshPending = false;

    public void switchFamily(@NonNull FamilyModel familyModel) {
        // Picking the family already shown returns without a network call.
        if (familyModel.getFid().equals(currentFamily.getFid())) {
            return;
        }

        loadFamily(familyModel.getFid());
    }

    /**
     * Returns 0 for a null or empty list, for no current family and for no match, so 0 does not
     * prove the first item is the current family.
     */
    public int getCurrentFamilyIndex(List<FamilyModel> list) {
        if (list == null || list.size() == 0) return 0;
        if (this.currentFamily == null) return 0;
        for (int i = 0; i < list.size(); i++) {
            FamilyModel item = list.get(i);
            if (item.getFid().equals(currentFamily.getFid()))
                return i;
        }
        return 0;
    }

    /**
     * CONFIG_ONLY posts the config and stops, with no weather request.
     */
    public void loadConfig(String familyId) {
        loadHomeConfig(familyId, HomeConfigLoadMode.CONFIG_ONLY);
    }


    /**
     * 保存当前显示的家庭
     *
     * @param familyModel 家庭
     */
    final void saveCurrentFamily(FamilyModel familyModel) {
        // These three keys take their values from currentFamily, while the JSON below is written
        // from the argument; the shown caller passes currentFamily itself. The offline branch of
        // loadFamily and MoveDeviceViewModel read these keys back.
        PreferenceStore.getInstance().put(KEY_ID, currentFamily.getFid());
        PreferenceStore.getInstance().put(FAMILY_NAME, currentFamily.getFamilyName());
        PreferenceStore.getInstance().put(KEY_ROLE, currentFamily.getMemberRole());
        // 保存当前fid对应的family
        String toJson = new Gson().toJson(familyModel);
        // Keyed per fid, so the offline path can restore any family that was loaded online before.
        PreferenceStore.getInstance().put(FAMILY_MODEL + familyModel.getFid(), toJson);
        // Posted after the preferences are written, so subscribers that read the saved id and role
        // see the new values.
        EventBus.getDefault().post(
                new SwitchCurrentFamilyEvent(familyModel.getFid(),familyModel.getMemberRole()));
    }


    /**
     * 缓存所有家庭的fid
     *
     * @param list 家庭列表
     */
    private void cacheFamilyIds(List<FamilyModel> list) {
        List<String> fids = new ArrayList<>();
        if (list != null) {
            for (FamilyModel far : list) {
                fids.add(far.getFid());
            }
        }
        ThemeManager.obtain().setValidFids(fids);
        // 清除 FamilyWeatherManager 中已不存在的家庭缓存
        if (QuecOemAppConfig.INSTANCE.getBusiness().isSupportWeather()) {
            FamilyWeatherManager.get().pruneFamilies(fids);
        }
    }

    final boolean isCoordinatesChanged(String originCoords, String currentCoords) {
        if (originCoords == null && currentCoords == null) {
            return false;
        }
        if (originCoords == null || currentCoords == null) {
            return true;
        }
        return !originCoords.equals(currentCoords);
    }

    public int getLoadState() {
        return loadState;
    }

    public void manageMember(String fid, int operationType) {
        setLoading(true);
        FamilyRepository.getInstance().operateMember(fid, operationType, stringQuecResult -> {
            setLoading(false);
            if (stringQuecResult.isSuccess()) {
                toastLiveData.postValue("family_manager_success");
            } else {
                showErrorToast(stringQuecResult.getCode(), "");
            }
        });
    }

    public FamilyModel getCurrentFamily() {
        return currentFamily;
    }

    //region 家庭列表
    public void loadFamilyList(String roleIds, int page, int pageSize) {
        // Only joined families go to cacheFamilyIds; pending invitations are added later and are
        // not counted as valid ids.
        FamilyRepository.getInstance().getFamilyList(roleIds, page, pageSize, quecResult -> {
            if (quecResult.isSuccess()) {
                List<FamilyModel> dataList = quecResult.getData().getList() != null
                        ? quecResult.getData().getList() : new ArrayList<>();
                cacheFamilyIds(dataList);
                // 待加入的家庭一并显示
                FamilyRepository.getInstance().getPendingFamilyList(listQuecResult -> {
                    if (listQuecResult.isSuccess() && listQuecResult.getData() != null) {
                        List<FamilyModel> list = listQuecResult.getData().getList();
                        if (list != null && list.size() > 0) {
                            for (FamilyModel familyModel : list) {
                                // Invited families are flagged as waiting and placed after the
                                // joined ones in the posted list.
                                familyModel.setWaitingJoin(true);
                            }
                            dataList.addAll(list);
                        }
                    }
                    // 缓存家庭列表
                    String toJson = new Gson().toJson(dataList);
                    String uid = PreferenceStore.getInstance().getString("uid", "");
                    // The cache key includes the uid, so each signed-in user has a separate cached
                    // list; with no uid stored the suffix is empty.
                    PreferenceStore.getInstance().put(CACHE_FAMILY_LIST + uid, toJson);
                    familyListLiveData.postValue(dataList);
                });
            } else {
                // A failed first call only shows a toast; familyListLiveData keeps its last value.
                showErrorToast(quecResult.getCode(), "");
            }
        });
    }
    //endregion

    //region 房间列表
    public void loadRooms(FamilyModel familyModel) {
        if (familyModel == null) {
            return;
        }
        // The online or offline result becomes forceUpdate, so loadRooms goes to the server when
        // connected and to the cache otherwise.
        QuecNetworkUtil.checkNetworkStatusAsync(connected -> loadRoomList(familyModel, connected), QuecBaseApp.getInstance());
    }

    public void loadRoomList(FamilyModel familyModel, boolean forceUpdate) {
        if (familyModel == null) {
            return;
        }

        if (!forceUpdate) {
            String roomListJson = PreferenceStore.getInstance().getString(CACHE_ROOM_LIST + familyModel.getFid(), "");
            // An empty cache posts an empty list but does not call showContent, unlike the
            // non-empty case.
            if (TextUtils.isEmpty(roomListJson)) {
                roomListLiveData.postValue(new ArrayList<>());
            } else {
                List<RoomModel> roomList = GsonUtil.INSTANCE.fromJsonList(roomListJson, RoomModel.class);
                roomListLiveData.postValue(roomList);
                showContent();
            }
            return;
        }


        // Page 1 with size 100000 asks for every room in one page.
        RoomRepository.getInstance().getRoomList(familyModel.getFid(), 1, 100000, quecResult -> {
            if (quecResult.isSuccess()) {
                List<RoomModel> roomList = quecResult.getData().getList();
                if (roomList == null || roomList.isEmpty()) {
                    // An empty reply is cached as "", which a later offline read turns into an
                    // empty list.
                    PreferenceStore.getInstance().put(CACHE_ROOM_LIST + familyModel.getFid(), "");
                } else {
                    String roomListJson = GsonUtil.INSTANCE.toJson2(roomList);
                    PreferenceStore.getInstance().put(CACHE_ROOM_LIST + familyModel.getFid(), roomListJson);
                }
                roomListLiveData.postValue(quecResult.getData().getList());
                showContent();
            } else {
                // -2 keeps refresh on the room path, so a retry reloads rooms and not the family.
                loadState = -2;
                showError(quecResult.getCode(), "", true);
            }
        });

    }
    //endregion

    public void refresh() {
        if (loadState == -1) {
            loadFamily(pendingFamilyId);
        } else {
            loadRooms(currentFamily);
        }
    }


    //region 家庭信息
    public void loadFamily(String familyId) {
        QuecNetworkUtil.checkNetworkStatusAsync(connected -> {
            if (connected) {
                pendingFamilyId = familyId;
                String cacheCoordinates = getCacheLocation();
                // Read before the request runs, because the callback overwrites currentFamily; the
                // callback compares the new coordinates against this value.
                String originCoordinates = currentFamily != null ? currentFamily.getFamilyCoordinates() : null;
                setLoading(true);
                // The cached device location goes out with the request; the family's own
                // coordinates in the reply are what the callback checks.
                FamilyRepository.getInstance().getFamilyInfo(familyId, cacheCoordinates,
                        new CoordinatesCallback(this, originCoordinates));
            } else {
                String familyJson;
                // With an explicit id the saved current id is switched to it offline; with null
                // the last saved id is reused.
                if (familyId != null) {
                    familyJson = PreferenceStore.getInstance().getString(FAMILY_MODEL + familyId, "");
                    PreferenceStore.getInstance().put(KEY_ID, familyId);
                } else {
                    // get current familyId,and get family model by familyId
                    String savedFamilyId = PreferenceStore.getInstance().getString(KEY_ID, "");
                    familyJson = PreferenceStore.getInstance().getString(FAMILY_MODEL + savedFamilyId, "");
                }
                if (TextUtils.isEmpty(familyJson)) {
                    // With no cached family this returns silently: loading is not changed, nothing
                    // is posted and any pending weather flag stays set for a later load.
                    return;
                }
                FamilyModel fromJson = new Gson().fromJson(familyJson, FamilyModel.class);
                this.currentFamily = fromJson;
                familyLiveData.postValue(fromJson);
                // false makes loadRoomList read cached rooms only.
                loadRoomList(fromJson, false);
                if (weatherRefreshPending) {
                    weatherRefreshPending = false;
                    // Offline there is no fresh reply to compare coordinates with, so the weather
                    // is only refreshed, never rebuilt.
                    loadHomeConfig(this.currentFamily.getFid(), HomeConfigLoadMode.NORMAL_REFRESH);
                } else {
                    loadConfig(this.currentFamily.getFid());
                }
                showContent();
            }
        }, QuecBaseApp.getInstance());
    }

    public void setCacheLocation(String location) {
        Logger.logWithTag(TAG, "cacheLocation: " + location);
        PreferenceStore.getInstance().put(CACHE_FAMILY, location);
    }

    //endregion
    public String getCacheLocation() {
        // Returns null when no location has been saved, and loadFamily sends that null along.
        String location = PreferenceStore.getInstance().getString(CACHE_FAMILY, null);
        Logger.log("getCacheLocation: " + location);
        return location;
    }

    /**
     * Every exit path below clears the loading state, including a failed config fetch, which posts
     * nothing. Modes: CONFIG_ONLY stops after posting the config, FORCE_REFRESH posts a weather
     * card rebuild event, NORMAL_REFRESH fetches current weather.
     */
    public void loadHomeConfig(String familyId, HomeConfigLoadMode refreshType) {
        setLoading(true);
        HomeConfigManager.getInstance().fetchHomeConfig(familyId, configResult -> {
            if (!configResult.isSuccess()) {
                setLoading(false);
                return;
            }

            homeConfigLiveData.postValue(configResult.getData());
            if (refreshType == HomeConfigLoadMode.CONFIG_ONLY) {
                setLoading(false);
                return;
            }

            // Weather needs both the per-family config switch and app-wide support.
            if (!configResult.getData().getWeatherEnabled()
                    || !QuecOemAppConfig.business.isSupportWeather()) {
                setLoading(false);
                return;
            }

            String familyCoordinates = currentFamily != null
                    ? currentFamily.getFamilyCoordinates() : null;
            // Coordinates must hold a comma. They are read from currentFamily, not looked up by
            // familyId.
            if (familyCoordinates == null || !familyCoordinates.contains(",")) {
                setLoading(false);
                return;
            }

            String[] parts = familyCoordinates.split(",");
            if (parts.length < 2) {
                setLoading(false);
                return;
            }

            if (refreshType == HomeConfigLoadMode.FORCE_REFRESH) {
                setLoading(false);
                EventBus.getDefault().post(
                        new QuecWeatherCardRebuildEvent(familyId,
                                familyCoordinates, currentFamily.getMemberRole()));
                return;
            }

            // NORMAL_REFRESH：只刷新天气，不发 QuecWeatherCardRebuildEvent
            String lat = parts[1].trim();
            String lon = parts[0].trim();
            FamilyWeatherManager.get().fetchNowWeather(familyId, lat, lon, false, result -> {
                // Loading is cleared when the weather result arrives, whether it succeeded or not.
                setLoading(false);
            });
        });
    }

    public void refreshWeather(String fidArg) {
        // Only the family on screen is refreshed; a null fidArg would throw here once
        // currentFamily is set.
        if (currentFamily == null || !fidArg.equals(currentFamily.getFid())){
            return;
        }
        if (!QuecOemAppConfig.business.isSupportWeather()){
            return;
        }
        String fid = fidArg;
        // The refresh runs by reloading the family with the flag set; CoordinatesCallback or the
        // offline branch of loadFamily picks the mode and clears the flag.
        if (FamilyWeatherManager.get().isWeatherEnabled(fid)){
            // 标记后重新加载家庭，加载完成时据此刷新天气
            weatherRefreshPending = true;
            loadFamily(fid);
        }
    }
}
