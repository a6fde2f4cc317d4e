/*
 * Shows the devices of the group passed in the intent in a two-column grid and lets the user
 * change the membership or open group control. initData asks the view model for the group's
 * devices, and observeData puts the result into the adapter. A successful return from either edit
 * screen calls initData again so the grid refreshes.
 */
package com.galrenex.business.device.group.ui.device;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrenex.business.device.group.databinding.QuecDeviceGroupActivityGroupDeviceListBinding;
import com.galrenex.business.device.group.model.DeviceGroupData;
import com.galrenex.business.device.group.ui.control.GroupControlCategoryActivity;
import com.galrenex.business.device.group.viewModel.GroupControlViewModel;
import com.galrenex.business.device.list.api.DeviceListFacade;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import java.util.ArrayList;

/**
 * The devices of one device group ("item"): add devices to it, take devices out
 * (GroupDeviceControlActivity), or control them all at once (GroupControlCategoryActivity).
 */
public class GroupDeviceListActivity extends QuecBaseVMActivity<QuecDeviceGroupActivityGroupDeviceListBinding, GroupControlViewModel> {
    /**
     * Request code shared by the add and delete launches; onActivityResult only reacts to this
     * code.
     */
    private static final int REQUEST_EDIT = 1;
    private DeviceGroupData group;
    private BaseQuickAdapter adapter;

    @NonNull
    @Override
    public QuecDeviceGroupActivityGroupDeviceListBinding createBinding() {
        return QuecDeviceGroupActivityGroupDeviceListBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<GroupControlViewModel> getViewModelClass() {
        return GroupControlViewModel.class;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The caller must put a DeviceGroupData under "item"; if it is absent, group is null and
        // the next line throws.
        group = (DeviceGroupData) getIntent().getSerializableExtra("item");
        binding.titleBar.setTitle(group.getName()).setOnBackClickListener(v -> finish()).apply();
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = DeviceListFacade.getInstance().getDefaultAdapter(this);
        binding.recyclerView.setAdapter(adapter);
        // Add and delete open the same screen, told apart by the third argument: 0 here and 1
        // below.
        binding.btnAdd.setOnClickListener(v -> GroupDeviceControlActivity.start(this, group.getDgid(), 0, REQUEST_EDIT));
        binding.btnDelete.setOnClickListener(v -> GroupDeviceControlActivity.start(this, group.getDgid(), 1, REQUEST_EDIT));
        // Copies the devices currently shown into an ArrayList, which goes through putExtra's
        // Serializable overload. If tapped before the first load, the list is empty.
        binding.btnControl.setOnClickListener(v -> startActivity(new Intent(this, GroupControlCategoryActivity.class)
                .putExtra("devicelist", new ArrayList<DeviceModel>(adapter.getData()))));
    }

    @Override
    public void initData() {
        viewModel.loadDeletableDevices(group.getDgid());
    }

    @Override
    public void observeData() {
        viewModel.devicesLiveData.observe(this, devices -> {
            viewModel.dismissLoading();
            adapter.setList(devices);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves the grid as is; only RESULT_OK reloads it.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) initData();
    }
}
