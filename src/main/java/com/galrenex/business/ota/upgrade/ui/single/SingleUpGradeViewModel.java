/*
 * Holds the state for one product's OTA upgrade screen. handleIntent reads the product's dk, pk
 * and flags from the launching intent, then fills LiveData from the repository's cache or from a
 * network fetch. A status callback, registered once at construction, passes repository status
 * updates for this product into upgradeStatus. Most calls key on productDk and productPk, so
 * handleIntent should run before them. Loading and error display go through the base class's
 * loadingState and errorCode.
 */
package com.galrenex.business.ota.upgrade.ui.single;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.business.ota.upgrade.bean.DeviceResult;
import com.galrenex.business.ota.upgrade.repo.OtaUpgradeRepository;
import com.galrenex.basic.common.utils.QuecNetworkUtil;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;
import com.galrenex.sdk.ota.upgrade.entry.QuecOtaInfo;
import com.galrenex.sdk.ota.upgrade.model.OtaUpgradeStatusModel;

import java.util.List;

import devicemodel.DeviceModelSupport;
import dialog.UpgradeConfirmDialog;

public class SingleUpGradeViewModel extends QuecBaseViewModel {
    public boolean isNotFirstLoad;
    /**
     * Raw device status copied from the intent extras; canUpgrade reads the cached status model
     * instead.
     */
    public int deviceStatus;
    /**
     * Stays true unless the intent carries a non-empty device model that DeviceModelSupport
     * rejects.
     */
    public boolean modelSupported;
    public String productDk;
    public String productPk;
    private long planId;
    public boolean isFromList;
    private final OtaUpgradeRepository repository = new OtaUpgradeRepository("SingleUpGradeViewModel");

    public MutableLiveData<OtaUpgradeStatusModel> upgradeStatus = new MutableLiveData<>();
    // 升级请求成功后置为 true
    public MutableLiveData<Boolean> upgradeRequestSuccess = new MutableLiveData<>();
    // 升级包描述信息
    public MutableLiveData<QuecOtaInfo> otaInfo = new MutableLiveData<>();
    public MutableLiveData<Boolean> unusedFlag = new MutableLiveData<>();
    public MutableLiveData<Boolean> emptyOnFirstLoad = new MutableLiveData<>();

    public MutableLiveData<List<DeviceResult>> deviceList = new MutableLiveData<>();

    public MutableLiveData<Boolean> emptyOnLoad = new MutableLiveData<>();
    public MutableLiveData<Boolean> networkErrorFlag = new MutableLiveData<>(false);

    /**
     * Values for the code argument of loadOtaInfo, which decide which empty-result LiveData is
     * posted.
     */
    public final int onState = 1;
    public final int offState = 0;

    public final int onFlag = 1;
    public final int offFlag = 0;

    private QuecCallback<OtaUpgradeStatusModel> statusCallback;

    public SingleUpGradeViewModel() {
        super();
        modelSupported = true;
        isFromList = false;
        registerStatusCallback();
    }

    private void registerStatusCallback() {
        // The null check keeps the callback from being added to the repository twice.
        if (statusCallback == null) {
            statusCallback = result -> {
                if (result.isSuccess()) {
                    OtaUpgradeStatusModel statusModel = result.getData();
                    // The repository may report status for other products, so only updates whose
                    // dk and pk both match this screen are posted.
                    if (TextUtils.equals(statusModel.getModel().getDk(), productDk) && TextUtils.equals(statusModel.getModel().getPk(), productPk)) {
                        upgradeStatus.postValue(result.getData());
                    }
                }
            };
            repository.addStatusCallback(statusCallback);
        }
    }

    private void startUpgrade() {
        repository.startUpgrade(productDk, productPk);
    }

    public boolean isUpgrading() {
        return repository.checkUpgrading(productPk, productDk);
    }

    /**
     * Cached values are used first. When no info is cached it fetches with offState, so an empty
     * result posts emptyOnLoad rather than emptyOnFirstLoad.
     */
    public void loadUpgradeStatus(String pk, String dk) {
        OtaUpgradeStatusModel upgradeStatusModel = repository.getUpgradeStatus(pk, dk);
        if (upgradeStatusModel != null) {
            upgradeStatus.postValue(upgradeStatusModel);
        }
        QuecOtaInfo info = repository.getOtaInfo(pk, dk);
        if (info != null) {
            otaInfo.postValue(info);
        } else {
            loadOtaInfo(offState);
        }
    }

    /**
     * Every check must pass: the repository marks the product upgradable, the screen was not
     * opened from the list, a cached status exists, and its device status is 1. For example, a
     * cached status of 0 returns false.
     */
    public boolean canUpgrade() {
        if (!repository.isUpgradable(productPk, productDk)) {
            return false;
        }
        if (isFromList) {
            return false;
        }
        OtaUpgradeStatusModel upgradeStatusModel = repository.getUpgradeStatus(productPk, productDk);
        if (upgradeStatusModel == null) {
            return false;
        }
        int deviceStatus = upgradeStatusModel.getDeviceStatus();
        if (deviceStatus != 1) {
            return false;
        }
        return true;
    }

    public void handleIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing key leaves the string null, the long and int 0 and the booleans false.
                productDk = bundle.getString("quec_ota_upgrade_product_dk");
                productPk = bundle.getString("quec_ota_upgrade_product_pk");
                planId = bundle.getLong("quec_ota_upgrade_plan_id");
                deviceStatus = bundle.getInt("quec_ota_upgrade_device_status");
                isNotFirstLoad = bundle.getBoolean("quec_ota_upgrade_is_not_first_load");
                isFromList = bundle.getBoolean("quec_ota_upgrade_form_list");
                // Runs before loadUpgradeStatus, so modelSupported is set by the time any status
                // or info is posted.
                readDeviceModel(bundle);
                loadUpgradeStatus(productPk, productDk);
            }
        }
    }

    private void readDeviceModel(Bundle bundle) {
        String model = bundle.getString("quec_ota_upgrade_device_model");
        if (!TextUtils.isEmpty(model)) {
            modelSupported = DeviceModelSupport.INSTANCE.isSupported(model);
        }
    }

    public void loadOtaInfo(int code) {
        loadingState(true);
        // The loading state is cleared in both branches: in the fetch callback when online, or at
        // once when offline.
        QuecNetworkUtil.checkNetworkStatusAsync(isNetWorkOK -> {
            if (isNetWorkOK) {
                repository.fetchOtaInfo(productDk, productPk, result -> {
                    loadingState(false);
                    if (result.isSuccess()) {
                        QuecOtaInfo info = result.getData();
                        if (info == null) {
                            // With loadOtaInfo(1), a successful result with no data posts
                            // emptyOnFirstLoad. With loadOtaInfo(0), the same result posts
                            // emptyOnLoad.
                            if (code == onState) {
                                emptyOnFirstLoad.postValue(true);
                            } else {
                                emptyOnLoad.postValue(true);
                            }
                        } else {
                            otaInfo.postValue(info);
                        }
                    } else {
                        // On a failed request only a first load (onState) is marked empty. A
                        // "timeout" message, or one containing "Unable to resolve host", also sets
                        // networkErrorFlag.
                        if (code == onState) {
                            emptyOnFirstLoad.postValue(true);
                        }
                        errorCode(result.getCode(), result.getMsg());
                        if (result.getMsg().equals("timeout") || result.getMsg().contains("Unable to resolve host")) {
                            networkErrorFlag.postValue(true);
                        }
                    }
                });
            } else {
                loadingState(false);
            }
            // The flag is set from the reachability check alone: false when online, true when
            // offline.
            networkErrorFlag.postValue(isNetWorkOK ? false : true);
        }, QuecBaseApp.getInstance());
    }

    /**
     * moduleIdx is passed to the repository unchanged. Success posts upgradeRequestSuccess, and
     * failure goes to errorCode.
     */
    public void requestUpgrade(int moduleIdx) {
        loadingState(true);
        repository.upgrade(moduleIdx, productDk, productPk, result -> {
            loadingState(false);
            if (result.isSuccess()) {
                upgradeRequestSuccess.postValue(true);
            } else {
                errorCode(result.getCode(), result.getMsg());
            }
        });
    }

    public void confirmUpgrade(FragmentActivity context) {
        // If an upgrade is already running, the dialog asks for confirmation and startUpgrade runs
        // only when it is confirmed. Otherwise the upgrade starts at once.
        if (repository.checkUpgrading(productPk, productDk)) {
            UpgradeConfirmDialog.instance.showConfirmDialog(context, isConfirm -> {
                if (isConfirm) {
                    startUpgrade();
                }
            });
        } else {
            startUpgrade();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // release always runs. The status callback and the cache are kept when the screen was
        // opened from the list.
        repository.release();
        if (!isFromList) {
            repository.removeStatusCallback(productPk, productDk);
            repository.clearCache();
        }
    }
}
