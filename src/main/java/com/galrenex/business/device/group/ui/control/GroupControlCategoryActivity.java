/*
 * Lists one row per product key found in the devices passed in the intent, and a tap opens batch
 * control for every device that shares that row's key. getDevices builds the deduplicated row list
 * and fills devicesByPk as it goes. setupList runs it once from initData, so it can then look up
 * the full group for a tapped row.
 */
package com.galrenex.business.device.group.ui.control;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrenex.basic.common.utils.FastClickFilter;
import com.galrenex.basic.ui.smartrefresh.SmartItemDecoration;
import com.galrenex.business.device.group.databinding.QuecDeviceGroupActivityControlCategroyBinding;
import com.galrenex.business.device.group.ui.device.GroupDeviceControlActivity;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupControlCategoryActivity extends QuecBaseVMActivity<QuecDeviceGroupActivityControlCategroyBinding, QuecBaseViewModel> {
    /**
     * Maps each product key to all devices with that key, in intent order; it is filled only by
     * getDevices.
     */
    private final Map<String, List<DeviceModel>> devicesByPk = new HashMap<>();

    @NonNull
    @Override
    public QuecDeviceGroupActivityControlCategroyBinding createBinding() {
        return QuecDeviceGroupActivityControlCategroyBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<QuecBaseViewModel> getViewModelClass() {
        return QuecBaseViewModel.class;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        binding.titleBar.setOnBackClickListener(view -> finish()).apply();
    }

    @Override
    public void initData() {
        setupList();
    }

    @Override
    public void initObservers() {

    }

    private void setupList() {
        List<DeviceModel> devices = getDevices();
        // When the extra is missing or is not a list, no adapter is set and the list stays empty.
        if (devices != null) {
            BaseQuickAdapter adapter = new GroupControlCategoryAdapter(devices);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            binding.recyclerView.addItemDecoration(new SmartItemDecoration(this, 1));
            binding.recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener((adapter1, view, i) -> {
                // Rapid repeated taps are ignored. The tapped row's device is used only for its
                // key, and the map lookup supplies the whole group.
                if (FastClickFilter.INSTANCE.isFastClick()) return;
                GroupDeviceControlActivity.startBatch(this, devicesByPk.get(devices.get(i).getPk()), 2);
            });
        }
    }

    // One entry per product key for the list; all devices are grouped by product key
    private List<DeviceModel> getDevices() {
        Serializable deviceList = getIntent().getSerializableExtra("devicelist");
        if (deviceList instanceof List<?>) {
            List<DeviceModel> list = (List<DeviceModel>) deviceList;
            List<DeviceModel> devices = new ArrayList<>();
            for (DeviceModel model : list) {
                // A linear search over the rows kept so far, so the first device seen for each key
                // becomes that key's row. Example: devices A (pk1), B (pk2) and C (pk1) give the
                // rows [A, B].
                boolean isAdd = false;
                for (DeviceModel item : devices) {
                    if (TextUtils.equals(item.getPk(), model.getPk())) {
                        isAdd = true;
                        break;
                    }
                }
                if (!isAdd) {
                    devices.add(model);
                }

                // Every device, including later ones with a key already seen, is appended to its
                // key's group. For the example above, pk1 maps to [A, C] and pk2 maps to [B].
                List<DeviceModel> tmpList = devicesByPk.get(model.getPk());
                if (tmpList == null) tmpList = new ArrayList<>();
                tmpList.add(model);
                devicesByPk.put(model.getPk(), tmpList);
            }
            return devices;
        }
        return null;
    }
}
