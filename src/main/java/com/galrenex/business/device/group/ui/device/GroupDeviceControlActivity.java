/*
 * Screen where the user picks devices from a two-column grid. The control type from the intent
 * then decides the action: 0 adds them to a group, 1 removes them and 2 opens batch control.
 * Initialisation reads the group id and type, sets the button label and asks the view model to
 * load the matching list. Lists arrive through observed live data, have unavailable devices
 * disabled, and fill the adapter. Selection is stored on the device models, and every change
 * recomputes the count shown in the title and whether the submit button is enabled. An add or
 * delete success finishes with RESULT_OK, while a failure reloads the list.
 */
package com.galrenex.business.device.group.ui.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrenex.basic.common.utils.LocaleUtils;
import com.galrenex.basic.ui.smartrefresh.SmartItemDecoration;
import com.galrenex.business.device.group.R;
import com.galrenex.business.device.group.databinding.QuecDeviceGroupActivityGroupDeviceAddDeleteBinding;
import com.galrenex.business.device.group.ui.BaseDeviceGroupActivity;
import com.galrenex.business.device.group.ui.control.BatchControlActivity;
import com.galrenex.business.device.group.viewModel.GroupControlViewModel;
import com.galrenex.business.device.list.api.DeviceListFacade;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;

import listener.ClickListener;
import app.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupDeviceControlActivity extends BaseDeviceGroupActivity<QuecDeviceGroupActivityGroupDeviceAddDeleteBinding, GroupControlViewModel> {
    /**
     * Created in initView by the device-list facade, so methods that read the list need initView
     * to have run first.
     */
    private BaseQuickAdapter adapter;
    private String groupId;
    private String selectedCountText = "";
    /**
     * 0 adds, 1 deletes and 2 opens batch control. Any other value reaches only the default
     * branches, which just log.
     */
    private int controlType = 0;
    /**
     * Mirrors the last showLoading value, so showDevices knows whether the loading state needs
     * dismissing.
     */
    private boolean loading = false;

    /**
     * Recounts the selection on each call. With none selected, the button is disabled and dimmed
     * to 0.45 alpha. For example, 3 selected gives an enabled, opaque button and a title formatted
     * with 3.
     */
    private void updateSubmitButton() {
        int selectedCount = getSelectedDevices().size();
        if (selectedCount > 0) {
            binding.btnSubmit.setEnabled(true);
            binding.btnSubmit.setAlpha(1.0f);
        } else {
            binding.btnSubmit.setEnabled(false);
            binding.btnSubmit.setAlpha(0.45f);
        }
        selectedCountText = LocaleUtils.formatLocale(getString(R.string.quec_control_selected_count), selectedCount);
        binding.titleBar.setTitle(selectedCountText).apply();
    }

    /**
     * The caller receives RESULT_OK only after an add or delete success.
     */
    public static void start(Activity activity, String groupId, int controlType, int requestCode) {
        Intent intent = new Intent(activity, GroupDeviceControlActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("controlType", controlType);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Takes the add or delete outcome. On failure it re-runs updateActionButton, which reloads the
     * list for the current type instead of closing.
     */
    private void finishWithResult(boolean success) {
        if (success) {
            setResult(RESULT_OK);
            finish();
        } else {
            updateActionButton();
        }
    }

    /**
     * Does nothing on an empty list. Add and delete hand the adapter's whole list to the view
     * model, while batch control opens BatchControlActivity with just the selected devices.
     */
    private void submitAction() {
        List<DeviceModel> data = adapter.getData();
        if (data.isEmpty()) {
            return;
        }
        switch (controlType) {
            case 0:// 添加设备
                viewModel.addDevices(groupId, adapter.getData());
                break;
            case 1:// 批量删除设备
                viewModel.deleteDevices(groupId, adapter.getData());
                break;
            case 2:// 批量控制设备
                BatchControlActivity.start(context, getSelectedDevices());
                break;
            default:
                Logger.e("deviceControlType not match");
                break;
        }
    }

    /**
     * Builds a new list on each call by scanning the adapter data, keeping the adapter's order.
     */
    private List<DeviceModel> getSelectedDevices() {
        List<DeviceModel> selectedList = new ArrayList<>();
        for (DeviceModel deviceModel : (List<DeviceModel>) adapter.getData()) {
            if (deviceModel.isSelected()) {
                selectedList.add(deviceModel);
            }
        }
        return selectedList;
    }

    /**
     * Puts the list in the bundle as a Serializable under batchControlList, with no group id and
     * no request code. The cast throws if the list implementation is not Serializable.
     */
    public static void startBatch(Activity activity, List<DeviceModel> listData, int controlType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("batchControlList", (Serializable) listData);
        Intent intent = new Intent(activity, GroupDeviceControlActivity.class);
        intent.putExtra("controlType", controlType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Gives the number that select-all compares the selected count against.
     */
    private int countEnabledDevices() {
        int count = 0;
        for (DeviceModel deviceModel : (List<DeviceModel>) adapter.getData()) {
            if (deviceModel.isEnabled()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sets the label and starts the matching load. Types 0 and 1 rely on groupId, and type 2 reads
     * its list from the launching intent. The loaded list comes back later through the observed
     * live data, not as a return value.
     */
    private void updateActionButton() {
        switch (controlType) {
            case 0:// 添加设备
                binding.btnSubmit.setText(getString(R.string.quec_group_add_now));
                viewModel.loadAddableDevices(groupId);
                break;
            case 1:// 批量删除设备
                binding.btnSubmit.setText(getString(R.string.quec_group_delete_now));
                viewModel.loadDeletableDevices(groupId);
                break;
            case 2:// 批量控制设备
                viewModel.loadBatchDevices(getIntent());
                binding.btnSubmit.setText(getString(R.string.quec_go_control));
                break;
            default:
                Logger.e("deviceControlType not match");
                break;
        }
    }

    /**
     * If the selected count equals the enabled count, all enabled devices are cleared; otherwise
     * all enabled devices are selected. For example, 2 of 5 enabled selected leads to all 5
     * selected, and 5 of 5 leads to none. With no enabled devices, 0 equals 0 and nothing changes.
     */
    private void toggleSelectAll() {
        boolean isAllSelected = getSelectedDevices().size() == countEnabledDevices();
        List<DeviceModel> data = adapter.getData();
        for (DeviceModel deviceModel : data) {
            if (deviceModel.isEnabled()) {
                deviceModel.setSelected(!isAllSelected);
            }
        }
        // Setting the same list again makes the adapter redraw every tile with the new flags.
        adapter.setList(data);
        updateSubmitButton();
    }

    private void showDevices(List<DeviceModel> listData) {
        // Dismisses through the view model only when showLoading last reported true.
        if (loading) {
            viewModel.dismissLoading();
        }
        if (listData.isEmpty()) {
            binding.emptyLayout.emptyView.setVisibility(View.VISIBLE);
            TextView tvTip = binding.emptyLayout.emptyView.findViewById(R.id.tvTip);
            tvTip.setText(R.string.quec_group_no_data);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            binding.emptyLayout.emptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
        // Disabling happens before setList so the first bind already shows the disabled state.
        disableUnavailableDevices(listData);
        adapter.setList(listData);
        // Empties the upgrade index map before collectOtaUpgrades runs on the new list, so entries
        // from a previous list are dropped.
        upgradeIndexMap.clear();
        collectOtaUpgrades(listData);
        // The new list may carry different selections, so the title and button are recomputed.
        updateSubmitButton();
    }

    /**
     * Disables a device when its status equals 2, when it has a share code, or when it is
     * BLE-only. It only ever clears enabled and never sets it back.
     */
    private void disableUnavailableDevices(List<DeviceModel> listData) {
        if (listData == null || listData.isEmpty()) {
            return;
        }
        for (int i = 0; i < listData.size(); i++) {
            DeviceModel deviceModel = listData.get(i);
            if (deviceModel.getStatus() == 2
                    || !TextUtils.isEmpty(deviceModel.getShareCode())
                    || deviceModel.isOnlyBle()) {
                deviceModel.setEnabled(false);
            }
        }
    }

    @NonNull
    @Override
    public QuecDeviceGroupActivityGroupDeviceAddDeleteBinding createBinding() {
        return QuecDeviceGroupActivityGroupDeviceAddDeleteBinding.inflate(getLayoutInflater());
    }

    @Override
    public void observeViewModel() {
        // Full loads and search results share one handler, and add and delete outcomes share
        // another.
        viewModel.devicesLiveData.observe(this, this::showDevices);
        viewModel.searchResultLiveData.observe(this, this::showDevices);
        viewModel.addSuccessLiveData.observe(this, this::finishWithResult);
        viewModel.deleteSuccessLiveData.observe(this, this::finishWithResult);
    }

    /**
     * Swaps the grid for the loading view and back; the empty view is left alone.
     */
    @Override
    public void showLoading(boolean loading) {
        super.showLoading(loading);
        this.loading = loading;
        if (loading) {
            binding.loadingView.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            binding.loadingView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        groupId = getIntent().getStringExtra("groupId");
        controlType = getIntent().getIntExtra("controlType", -1);
        updateActionButton();
    }

    @Override
    protected BaseQuickAdapter provideAdapter() {
        return adapter;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Placeholder label; updateActionButton replaces it for types 0 to 2.
        binding.btnSubmit.setText(R.string.quec_group_delete_now);
        selectedCountText = LocaleUtils.formatLocale(getString(R.string.quec_control_selected_count), 0);
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(this)) {
            binding.titleBar.setLeftIcon(R.mipmap.quec_device_group_delete_page_dark);
            binding.titleBar.setRightIcon(R.mipmap.quec_device_group_select_all_dark);
        } else {
            binding.titleBar.setLeftIcon(R.mipmap.quec_device_group_delete_page);
            binding.titleBar.setRightIcon(R.mipmap.quec_device_group_select_all);
        }
        // The left icon closes the screen and the right icon toggles select-all.
        binding.titleBar.setTitle(selectedCountText).setLeftClickListener(v -> finish()).setRightClickListener(view -> toggleSelectAll()).apply();
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        binding.recyclerView.addItemDecoration(new SmartItemDecoration(this, 10));
        // The facade returns a raw adapter, which is why its data is cast to List<DeviceModel>
        // when read.
        adapter = DeviceListFacade.getInstance().getAdapter(this, true);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            List<DeviceModel> data = this.adapter.getData();
            DeviceModel item = data.get(position);
            // Taps on disabled devices are ignored. An enabled tap flips its selection, redraws
            // only that tile and refreshes the count.
            if (item.isEnabled()) {
                data.get(position).setSelected(!item.isSelected());
                this.adapter.notifyItemChanged(position);
                updateSubmitButton();
            }
        });
        binding.recyclerView.setAdapter(adapter);

        binding.btnSubmit.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                submitAction();
            }
        });
        // Retry from the error view re-runs initData, which reads the extras again and reloads the
        // list.
        binding.loadingView.setOnErrorViewListener(() -> this.initData());
    }

    @Override
    @NonNull
    protected Class<GroupControlViewModel> getViewModelClass() {
        return GroupControlViewModel.class;
    }
}
