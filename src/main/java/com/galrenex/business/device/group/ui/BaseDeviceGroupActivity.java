/*
 * Base for group screens that list devices and show each device's OTA upgrade state in its row.
 * collectOtaUpgrades records each device's row index under the key product key + device key, and
 * sends those with a plan id to the view model. The listener, registered in onCreate and removed
 * in onDestroy, uses that index to update and redraw only the row whose status changed.
 */
package com.galrenex.business.device.group.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.business.device.group.viewModel.BaseDeviceGroupViewModel;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;
import com.galrenex.sdk.ota.upgrade.model.OtaUpgradeModel;
import com.galrenex.sdk.ota.upgrade.v2.UpgradeStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract  class BaseDeviceGroupActivity<T extends ViewBinding, VM extends BaseDeviceGroupViewModel> extends QuecBaseVMActivity<T, VM> {

    /**
     * Maps a device key to its row, e.g. product "pkA" and device "dk1" give key "pkAdk1". The
     * stored index must match the row order in provideAdapter's data.
     */
    protected final HashMap<String, Integer> upgradeIndexMap = new HashMap<>();

    /**
     * Updates for devices not in the map are ignored.
     */
    private final UpgradeStateListener otaUpgradeListener = state -> {
        String key = state.getProductKey() + state.getDeviceKey();
        Integer index = upgradeIndexMap.get(key);
        if (index != null) {
            BaseQuickAdapter adapter = provideAdapter();
            if (adapter != null) {
                // The adapter's items must be DeviceModel, and the stored index must still be
                // within its data.
                QuecDeviceModel model = (DeviceModel) adapter.getData().get(index);
                if (model.getUpgradeStatus() != state.getUpgradeStatus() || model.getUserConfirmStatus() != state.getUserConfirmStatus()) {//状态变化时更新
                    model.setUpgradeStatus(state.getUpgradeStatus());
                    model.setUserConfirmStatus(state.getUserConfirmStatus());
                    adapter.notifyItemChanged(index);
                }
            }
        }
    };

    protected abstract BaseQuickAdapter provideAdapter();

    protected void collectOtaUpgrades(List<DeviceModel> deviceList) {
        List<OtaUpgradeModel> upgradeList =new ArrayList<>();
        if (deviceList != null && !deviceList.isEmpty()) {
            for (int i = 0; i < deviceList.size(); i++) {
                // Positions that are already mapped are skipped. So if a first call maps rows 0 to
                // 2, a second call with 5 devices only adds rows 3 and 4.
                if (upgradeIndexMap.containsValue(i)) {
                    continue;
                }
                QuecDeviceModel model = deviceList.get(i);
                // Falls back to pk and dk when the full key fields are null.
                String productKey = model.getProductKey() != null ? model.getProductKey() : model.getPk();
                String deviceKey = model.getDeviceKey() != null ? model.getDeviceKey() : model.getDk();
                String key = productKey + deviceKey;
                upgradeIndexMap.put(key, i);
                // A plan id of 0 means no upgrade to track. The device is still indexed but is not
                // submitted.
                if (model.getPlanId() != 0L) {
                    upgradeList.add(new OtaUpgradeModel(productKey, deviceKey, model.getPlanId(), false, 1));
                }
            }
            if (!deviceList.isEmpty()) {
                // The whole batch is submitted once per call, even when it is empty.
                viewModel.submitOtaUpgrades(upgradeList);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel.setOtaUpgradeListener(otaUpgradeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed here to balance the registration in onCreate, so updates stop reaching an
        // activity that is being destroyed.
        viewModel.removeOtaUpgradeListener(otaUpgradeListener);
    }




}
