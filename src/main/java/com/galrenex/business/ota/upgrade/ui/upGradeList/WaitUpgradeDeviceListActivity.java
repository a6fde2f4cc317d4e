/*
 * Shows a paged list of devices waiting for an over-the-air upgrade and lets the user start
 * upgrades one device at a time or in a batch. Pages arrive through the view model's
 * deviceListData and are merged into the devices list, which is handed to the adapter. Per-device
 * progress arrives through upgradeStatusData and patches the matching entry in place. Row taps
 * open either a confirmation dialog or the upgrade detail screen, and every onResume resets to
 * page 1 and reloads. Each device's notFirstLoad flag is set on the first load, carried over by
 * key matching on later loads, and cleared when an upgrade is started.
 */
package com.galrenex.business.ota.upgrade.ui.upGradeList;

import listener.ClickListener;
import dialog.ConfirmDialog;
import app.log.Logger;
import click.DebouncedClickListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import refresh.RefreshLayoutsKt;
import router.OtaRouter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.utils.FastClickFilter;
import com.galrenex.business.ota.upgrade.R;
import com.galrenex.business.ota.upgrade.adapter.WaitUpgradeDeviceAdapter;
import com.galrenex.business.ota.upgrade.bean.WaitUpgradeDevice;
import com.galrenex.business.ota.upgrade.databinding.QuecOtaUpgradeActivityWaitUpgradeDeviceListBinding;
import com.galrenex.business.ota.upgrade.ui.autoUpgrade.AutoUpgradeActivity;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;
import com.galrenex.sdk.ota.upgrade.model.OtaUpgradeModel;
import com.galrenex.sdk.ota.upgrade.model.OtaUpgradeStatusModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WaitUpgradeDeviceListActivity extends QuecBaseVMActivity<QuecOtaUpgradeActivityWaitUpgradeDeviceListBinding, WaitUpgradeDeviceListViewModel> {
    private final String TAG = "WaitUpgradeDeviceListActivity";


    private WaitUpgradeDeviceAdapter adapter;

    /**
     * List that backs the adapter. A first page replaces it outright and later pages are appended,
     * so positions in it are used directly as adapter positions by the click listeners and by
     * refreshDeviceStatus.
     */
    private List<WaitUpgradeDevice> devices = new ArrayList<>();

    /**
     * Snapshot of the tapped device's keys, plan id and status, taken when the single-device
     * dialog opens and read when its confirm button runs.
     */
    private WaitUpgradeDevice selectedDevice;

    /**
     * Devices captured when the batch dialog opens; they are submitted only if the user confirms.
     */
    private List<OtaUpgradeModel> upgradeModels;


    /**
     * Scans devices for the first entry whose device key and product key both equal the status
     * model's dk and pk. It copies status, progress and confirm status onto that entry and
     * refreshes only that row. It returns after the first match, so if nothing matches the list is
     * left unchanged. A null inner model is logged and ignored, but only when the list has at
     * least one entry.
     */
    private void refreshDeviceStatus(OtaUpgradeStatusModel model) {
        for (int i = 0; i < devices.size(); i++) {
            WaitUpgradeDevice device = devices.get(i);
            if (model.getModel() == null) {
                Logger.e(TAG, "refreshDeviceStatus::model is null");
                return;
            }
            // 查找匹配的设备
            if (TextUtils.equals(model.getModel().getDk(), device.getDeviceKey()) &&
                    TextUtils.equals(model.getModel().getPk(), device.getProductKey())) {
                device.setDeviceStatus(model.getDeviceStatus());
                // Progress arrives as a fraction and is scaled and truncated to a percentage, e.g.
                // 0.456 becomes 45.
                device.setProgress((int) (model.getUpgradeProgress() * 100));
                device.setUserConfirmStatus(model.getUserConfirmStatus());
                // Status 3, the status isUpgradable always accepts, clears notFirstLoad so the
                // detail screen is no longer told this is the first load.
                if (model.getDeviceStatus() == 3) {
                    device.setNotFirstLoad(false);
                }
                device.setDeviceStatus(model.getDeviceStatus());
                devices.set(i, device);
                adapter.notifyItemChanged(i);
                return;
            }
        }

    }

    /**
     * The message is chosen by asking the view model whether this single device is still awaiting
     * confirmation. On confirm, notFirstLoad is cleared on the live list entry, while the upgrade
     * model is built from the snapshot and carries the snapshot's status.
     */
    private void showUpgradeConfirmDialog(WaitUpgradeDevice device) {
        selectedDevice = new WaitUpgradeDevice();
        selectedDevice.setDeviceKey(device.getDeviceKey());
        selectedDevice.setPlanId(device.getPlanId());
        selectedDevice.setProductKey(device.getProductKey());
        selectedDevice.setDeviceStatus(device.getDeviceStatus());

        ConfirmDialog updateDialog = new ConfirmDialog(WaitUpgradeDeviceListActivity.this);
        updateDialog.setTitle(getString(R.string.quec_ota_warning))
                .setMessage(getString(viewModel.containsConfirmingDevice(Collections.singletonList(device)) ? R.string.quec_ble_ota_start_toast : R.string.quec_ota_info))
                .setNoAction(getString(com.galrenex.basic.ui.R.string.quec_cancel), updateDialog::dismiss)
                .setYesButton(getString(R.string.quec_ota_begin_update),
                        () -> {
                            device.setNotFirstLoad(false);
                            OtaUpgradeModel upgradeModel = buildUpgradeModel(this.selectedDevice);
                            upgradeModel.setDeviceStatus(this.selectedDevice.getDeviceStatus());
                            viewModel.confirmUpgrade(this, upgradeModel);
                            updateDialog.dismiss();
                        });
        updateDialog.show();
    }

    /**
     * An empty list hides the list area and the upgrade-all button and shows the empty
     * placeholder. A non-empty list restores both and hides the placeholder.
     */
    private void updateEmptyView(boolean isEmpty) {
        if (isEmpty) {
            binding.refreshLayout.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.upgradeAllButton.setVisibility(View.GONE);
        } else {
            binding.upgradeAllButton.setVisibility(View.VISIBLE);
            binding.refreshLayout.setVisibility(View.VISIBLE);
            binding.emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every upgrade started from this screen is sent as confirmed and with -1 as the user upgrade
     * switch value.
     */
    private OtaUpgradeModel buildUpgradeModel(WaitUpgradeDevice wud) {
        return createUpgradeModel(wud, true, -1);
    }

    private void initListeners() {
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(this)) {
            binding.emptyImage.setImageResource(R.mipmap.quec_ota_no_device_dark);
        } else {
            binding.emptyImage.setImageResource(R.mipmap.quec_ota_no_device);
        }
        DebouncedClickListener autoUpgradeClickListener = new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // The auto-upgrade setting's state is read back from the label text, which the
                // switchModelData observer sets. It counts as enabled only while the label equals
                // the "opened" string.
                boolean isEnable = TextUtils.equals(getString(com.galrenex.ui.config.R$string.quec_setting_permission_opened), binding.autoUpgradeStatusText.getText());
                AutoUpgradeActivity.start(context, isEnable);

            }
        };
        binding.autoUpgradeLayout.setOnClickListener(autoUpgradeClickListener);
        binding.floatingAutoUpgradeLayout.setOnClickListener(autoUpgradeClickListener);
        binding.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Once the scroll passes the header's height, the floating copy replaces it. For
                // example, with a 120px header, a scrollY of 130 shows the floating bar and a
                // scrollY of 80 restores the header.
                if (scrollY >= binding.autoUpgradeLayout.getHeight()) {
                    binding.floatingAutoUpgradeLayout.setVisibility(View.VISIBLE);
                    binding.autoUpgradeLayout.setVisibility(View.GONE);
                } else {
                    binding.floatingAutoUpgradeLayout.setVisibility(View.GONE);
                    binding.autoUpgradeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.upgradeAllButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                List<OtaUpgradeModel> models = new ArrayList<>();
                // notFirstLoad is cleared on every device, including ones that are skipped, but
                // only upgradable devices are collected. The dialog opens only if at least one
                // device qualifies.
                for (WaitUpgradeDevice device : devices) {
                    device.setNotFirstLoad(false);
                    if (isUpgradable(device)) {
                        OtaUpgradeModel upgradeModel = buildUpgradeModel(device);
                        upgradeModel.setDeviceStatus(device.getDeviceStatus());
                        models.add(upgradeModel);
                    }
                }
                if (!models.isEmpty()) {
                    showBatchUpgradeDialog(models);
                }
            }
        });
        binding.reloadLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                viewModel.loadDeviceList();
            }
        });
    }

    // Status 5 is never upgradable; status 3 always is, status 0 only while the user has not confirmed
    private boolean isUpgradable(WaitUpgradeDevice device) {
        if (device == null) return false;
        if (device.getDeviceStatus() == 5) return false;
        // For example, status 0 with confirm status 1 returns false, status 0 with confirm status
        // 0 returns true, and status 3 returns true whatever the confirm status is.
        return device.getDeviceStatus() == 3 || (device.getUserConfirmStatus() != 1 && device.getDeviceStatus() == 0);
    }

    /**
     * Unlike the single-device dialog, the message is chosen by checking the whole devices list
     * for a device awaiting confirmation, not just the ones being submitted. On confirm, the
     * captured upgradeModels list is handed to the view model.
     */
    private void showBatchUpgradeDialog(List<OtaUpgradeModel> models) {
        upgradeModels = new ArrayList<>();
        upgradeModels.addAll(models);
        ConfirmDialog updateDialog = new ConfirmDialog(this);
        updateDialog.setTitle(getString(R.string.quec_ota_warning))
                .setMessage(getString(viewModel.containsConfirmingDevice(devices) ? R.string.quec_ble_ota_start_toast : R.string.quec_ota_info))
                .setNoAction(getString(com.galrenex.basic.ui.R.string.quec_cancel), updateDialog::dismiss)
                .setYesButton(getString(R.string.quec_ota_begin_update),
                        () -> {
                            viewModel.addDevicesWithConfirm(this, upgradeModels);
                            updateDialog.dismiss();
                        });
        updateDialog.show();
    }

    private void initRecyclerView() {
        adapter = new WaitUpgradeDeviceAdapter();
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only a tap on the progress area of an upgradable row opens the confirmation dialog,
            // and repeated fast taps are dropped.
            if (view.getId() == R.id.rl_progress) {
                if (FastClickFilter.INSTANCE.isFastClick()) {
                    return;
                }
                WaitUpgradeDevice wd = devices.get(position);

                if (isUpgradable(wd)) {
                    showUpgradeConfirmDialog(wd);
                }
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            if (FastClickFilter.INSTANCE.isFastClick()) return;
            // Rows in status 2 do not open the detail screen. Any other row passes its keys,
            // status, notFirstLoad flag and plan id to the detail screen.
            if (devices.get(position).getDeviceStatus() == 2) return;
            OtaRouter.Companion.startUpgradeDetail(this, devices.get(position).getDeviceKey(), devices.get(position).getProductKey(), devices.get(position).getDeviceStatus(), devices.get(position).isNotFirstLoad(), devices.get(position).getPlanId(), null, true);
        });
        // Auto load-more is off, so the next page is requested only when the user drags up.
        binding.refreshLayout.setEnableAutoLoadMore(false);
        binding.refreshLayout.setEnableOverScrollDrag(false);
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more advances the view model's page index before fetching, while
                // pull-to-refresh resets it to 1. handleDevicePage uses the page's first-page flag
                // to decide whether to replace or append.
                viewModel.pageIndex++;
                viewModel.loadDeviceList();

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                viewModel.pageIndex = 1;
                viewModel.loadDeviceList();
            }
        });
    }

    private OtaUpgradeModel createUpgradeModel(WaitUpgradeDevice wd, boolean isConfirm, int userDeviceUpgradeSwitch) {
        return new OtaUpgradeModel(wd.getProductKey(), wd.getDeviceKey(), wd.getPlanId(), isConfirm, userDeviceUpgradeSwitch);
    }


    @NonNull
    @Override
    public QuecOtaUpgradeActivityWaitUpgradeDeviceListBinding createBinding() {
        return QuecOtaUpgradeActivityWaitUpgradeDeviceListBinding.inflate(getLayoutInflater());
    }

    /**
     * The refresh spinner is stopped before the null check, so a null page still ends the refresh
     * animation.
     */
    private void handleDevicePage(QuecPageResponse<WaitUpgradeDevice> pageData) {
        RefreshLayoutsKt.finishRefresh(binding.refreshLayout);
        if (pageData == null) {
            return;
        }
        if (pageData.isFirstPage()) {
            devices = pageData.getList();
        } else {
            devices.addAll(pageData.getList());
        }
        if (!pageData.hasMore()) {
            RefreshLayoutsKt.finishLoadMoreWithNoMoreData(binding.refreshLayout);
        }
        updateEmptyView(devices.isEmpty());
        // On the view model's first load, every device is marked notFirstLoad. On later loads,
        // each new device takes the flag from the previously shown entry with the same device key
        // and product key, and a device with no such match keeps the value it arrived with.
        if (viewModel.loadCount == 1) {
            for (WaitUpgradeDevice wd : devices) {
                wd.setNotFirstLoad(true);
            }
        } else {
            List<WaitUpgradeDevice> oldDevices = adapter.getData();
            if (oldDevices != null && oldDevices.size() > 0) {
                for (WaitUpgradeDevice newDevice : devices) {
                    for (WaitUpgradeDevice oldDevice : oldDevices) {
                        if (TextUtils.equals(newDevice.getDeviceKey(), oldDevice.getDeviceKey()) && TextUtils.equals(newDevice.getProductKey(), oldDevice.getProductKey())) {
                            newDevice.setNotFirstLoad(oldDevice.isNotFirstLoad());
                        }
                    }
                }
            }
        }
        // The adapter is updated last, after the flags have been merged from its old data, because
        // its previous contents are the source of that merge.
        adapter.setList(devices);

    }

    @Override
    public void initObservers() {
        viewModel.deviceListData.observe(this, pageData -> {
            handleDevicePage(pageData);
        });
        viewModel.switchModelData.observe(this, model -> {
            // The label written here is later compared against the "opened" string to decide what
            // the auto-upgrade screen is told.
            if (model.isUserDeviceUpgradeSwitch()) {
                binding.autoUpgradeStatusText.setText(getString(com.galrenex.ui.config.R$string.quec_setting_permission_opened));
            } else {
                binding.autoUpgradeStatusText.setText(getString(R.string.quec_ota_not_open));
            }
        });
        viewModel.upgradeStatusData.observe(this, model -> {
            refreshDeviceStatus(model);
        });
        viewModel.loadingData.observe(this, isLoading -> {
            // While loading is reported, the reload layout is shown in place of the content.
            // Tapping it triggers another load.
            binding.reloadLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            binding.contentLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        });
    }

    @Override
    public void initData() {
        binding.titleBar.setOnBackClickListener(v -> onBackPressed()).build();
        initListeners();
        initRecyclerView();

    }

    @NonNull
    @Override
    protected Class<WaitUpgradeDeviceListViewModel> getViewModelClass() {
        return WaitUpgradeDeviceListViewModel.class;
    }

    @Override
    public void onBackPressed() {
        // When the view model reports a Bluetooth upgrade in progress among the devices, back asks
        // for confirmation first. The exit button finishes the activity without going through the
        // default back handling.
        if (viewModel.hasBleUpgrading(devices)) {
            ConfirmDialog updateDialog = new ConfirmDialog(this);
            updateDialog.setTitle(getString(R.string.quec_ota_exit_confirm));
            updateDialog.setMessage(getString(R.string.quec_ota_exit_warning));
            updateDialog.setNoAction(getString(com.galrenex.basic.ui.R.string.quec_cancel), updateDialog::dismiss);
            updateDialog.setYesButtonStyled(getString(R.string.quec_ota_exit), getColor(com.galrenex.ui.config.R$color.M4),
                    () -> {
                        updateDialog.dismiss();
                        this.finish();
                    });
            updateDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Refreshing in the view model is disabled while the screen is paused and re-enabled on
        // resume.
        viewModel.setRefreshEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.setRefreshEnabled(true);
        // Each resume starts again from page 1, so returning from the detail or auto-upgrade
        // screens reloads the list and replaces it with a fresh first page.
        viewModel.pageIndex = 1;
        viewModel.loadDeviceList();
    }
}
