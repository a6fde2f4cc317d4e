/*
 * Backs the family-mode and push-settings screens by turning repository and user-service calls
 * into LiveData updates. Each request sets loading on, and its callback clears loading first, then
 * either posts the result to the matching LiveData or passes the failure to the base class error
 * handlers. The SMS and phone push entries are not hard-coded screens: they are looked up by
 * identifier in the OEM user-center settings and opened as device panels, with a default router
 * name used when the config has none.
 */
package com.galrenex.business.personal.center.viewModel;

import kotlin.Unit;

import panel.PanelNavigator;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.galrenex.app.smart_home_sdk.bean.QuecFamilyModeConfigModel;
import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.business.device.panel.api.entity.QuecDevicePanelInfo;
import com.galrenex.business.personal.center.repo.SystemSettingRepository;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.oem.config.common.QuecUserCenterMainModel;
import com.galrenex.oem.config.common.QuecUserCenterSubModel;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger;

public class FamilyModeViewModel extends QuecBaseViewModel {

    /**
     * The view model creates and owns its repository instance; it is not shared with other view
     * models.
     */
    private SystemSettingRepository repository = new SystemSettingRepository();

    /**
     * On success this receives the code given to createResultCallback, for example 2 after
     * refreshFamilyMode.
     */
    public MutableLiveData<Integer> operationCode = new MutableLiveData<>();

    public MutableLiveData<QuecFamilyModeConfigModel> familyModeConfig = new MutableLiveData<>();

    /**
     * Set to true whenever updateSwitch succeeds, whatever value was requested, so observers learn
     * only that the change was accepted.
     */
    public MutableLiveData<Boolean> switchState = new MutableLiveData<>();

    public MutableLiveData<Integer> countValue = new MutableLiveData<>();


    private QuecCallback<Unit> createDefaultCallback(int operationCode) {
        return createResultCallback(operationCode, false);
    }

    /**
     * A null item returns without navigating, so a missing config entry makes the tap do nothing.
     * The item's own router name wins; if it has no params or no name, the default is used. For
     * example, openSmsPush with no params sends RoutName SmsPushService. The panel id is
     * serialized to JSON before it is handed to PanelNavigator.
     */
    private void openDevicePanel(Context context, QuecUserCenterSubModel item, String defaultRouterName) {
        if (item == null) {
            return;
        }
        QuecDevicePanelInfo panelInfo = new QuecDevicePanelInfo();
        Map<String, Object> extraProps = new HashMap<>();
        if (item.getParams() != null && item.getParams().getRouterName() != null) {
            extraProps.put("RoutName", item.getParams().getRouterName());
        } else {
            extraProps.put("RoutName", defaultRouterName);
        }
        panelInfo.setExtraProps(extraProps);
        panelInfo.setPanelId(GsonUtil.INSTANCE.toJson2(item.getPanelId()));
        PanelNavigator.getInstance().openPanel(context, panelInfo);
    }

    private QuecCallback<Unit> createResultCallback(int operationCode,
                                                             boolean includeMessage) {
        // Loading is cleared before the result is checked, so the spinner stops on both success
        // and failure.
        return result -> {
            setLoading(false);
            if (result.isSuccess()) {
                this.operationCode.postValue(operationCode);
                return;
            }

            handleError(result);
        };
    }

    public void loadCount() {
        // 拉取接口
        setLoading(true);
        // A failed count is only logged and countValue is left as it was, so the screen keeps its
        // previous number instead of showing an error.
        repository.getUpgradeDeviceCount(result -> {
            setLoading(false);
            if (result.isSuccess()) {
                countValue.postValue(result.getData());
            } else {
                Logger.warn("FamilyModeViewModel", result.getMsg());
            }
        });
    }

    public void refreshFamilyMode() {
        setLoading(true);
        // This calls the user service's logout; on success operationCode receives 2.
        QuecUserService.INSTANCE.logout(createDefaultCallback(2));
    }

    public void openSmsPush(Context context) {
        openDevicePanel(context, findSubModel("user_center_sms"), "SmsPushService");
    }

    /**
     * Scans the settings configs in order and returns the first entry whose identifier matches. It
     * returns null when the settings menu is null, its config list is empty, or no entry matches.
     * identifier must not be null, because equals is called on it.
     */
    public QuecUserCenterSubModel findSubModel(String identifier) {
        QuecUserCenterMainModel menu = QuecOemAppConfig.userCenter.getSettings();
        if (menu == null || menu.getConfigs().isEmpty()) {
            return null;
        }

        for (QuecUserCenterSubModel subModel : menu.getConfigs()) {
            if (identifier.equals(subModel.getIdentifier())) {
                return subModel;
            }
        }
        return null;
    }


    public void updateSwitch(boolean focused) {
        setLoading(true);
        repository.setFamilyModeEnabled(focused, result -> {
            setLoading(false);
            // These repository results are checked with successCode rather than isSuccess;
            // failures are both logged and sent to handleErrorCode with the server code and
            // message.
            if (result.successCode()) {
                switchState.postValue(true);
            } else {
                Logger.warn("FamilyModeViewModel", result.getMsg());
                handleErrorCode(result.getCode(), result.getMsg());
            }
        });
    }


    public void openPhonePush(Context context) {
        openDevicePanel(context, findSubModel("user_center_call"), "PhonePushService");
    }


    public void loadConfig() {
        setLoading(true);
        repository.getFamilyModeConfig(result -> {
            setLoading(false);
            if (result.successCode()) {
                // The config object is posted as it is; observers must handle every field of
                // QuecFamilyModeConfigModel themselves.
                familyModeConfig.postValue(result.getData());
            } else {
                Logger.warn("FamilyModeViewModel", result.getMsg());
                handleErrorCode(result.getCode(), result.getMsg());
            }
        });
    }

}
