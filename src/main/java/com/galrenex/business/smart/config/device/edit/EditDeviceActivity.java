/*
 * Screen that lists freshly added devices so their names, common-used flag and room can be edited
 * and then saved. initData hands the intent extras to EditDeviceViewModel, initView builds the
 * adapter and wires the listeners, and initObservers feeds the device and room lists into the
 * adapter. Edits change the DeviceInfo objects held by the adapter in place. Save sends the
 * adapter's list to the view model, whose failureDevices result either leaves through
 * onBackPressed or opens a retry dialog. Leaving posts an AddDeviceEvent, maybe an OpenPanelEvent,
 * and returns to the main activity.
 */
package com.galrenex.business.smart.config.device.edit;

import dialog.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

import app.log.Logger;

import preference.PreferenceStore;

import app.service.MainServiceManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrenex.app.smart_home_sdk.bean.DeviceInfo;
import com.galrenex.basic.ui.popup.EditTextPopup;
import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.api.AddDeviceEvent;
import com.galrenex.business.smart.config.api.OpenPanelEvent;
import com.galrenex.business.smart.config.databinding.QuecSmartConfigActivityEditDeviceBinding;
import com.galrenex.business.smart.config.device.adapter.EditDeviceAdapter;
import com.galrenex.business.smart.config.device.bean.FailureDevice;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import java.util.List;

public class EditDeviceActivity extends QuecBaseVMActivity<QuecSmartConfigActivityEditDeviceBinding, EditDeviceViewModel> {

    private EditDeviceAdapter deviceAdapter;

    private ConfirmDialog failureDialog;
    private EditTextPopup renamePopup;

    @NonNull
    @Override
    protected Class<EditDeviceViewModel> getViewModelClass() {
        return EditDeviceViewModel.class;
    }

    @NonNull
    @Override
    public QuecSmartConfigActivityEditDeviceBinding createBinding() {
        return QuecSmartConfigActivityEditDeviceBinding.inflate(getLayoutInflater());
    }


    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        viewModel.initData(extras);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Family mode needs both the home-mode business setting and the stored familyModeEnabled
        // flag; the same value goes to the adapter and to the view model, which passes it on to
        // saveDevices.
        if (QuecOemAppConfig.INSTANCE.getBusiness().isHomeMode()) {
            boolean familyModeEnabled = PreferenceStore.getInstance().get("familyModeEnabled", false);
            viewModel.familyMode = familyModeEnabled;
            this.deviceAdapter = new EditDeviceAdapter(familyModeEnabled);
        } else {
            this.deviceAdapter = new EditDeviceAdapter(false);
            viewModel.familyMode = false;
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With no item animator, the notifyItemChanged calls after each edit redraw the row
        // without a change animation.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(this.deviceAdapter);

        setupListeners();
    }

    @Override
    public void initObservers() {
        viewModel.deviceInfoList.observe(this, devices -> {
            // Null or empty lists are ignored, so the adapter keeps its current rows.
            if (devices == null || devices.size() == 0) return;
            //更新设备列表
            deviceAdapter.setList(devices);
        });
        viewModel.roomList.observe(this, rooms -> {
            if (rooms == null || rooms.size() == 0) return;
            // Rooms go through the view model, which skips them while the device list is empty.
            viewModel.refreshAdapterRooms(deviceAdapter, rooms);
        });

        viewModel.failureDevices.observe(this, result -> {
            // A null or empty failure list means nothing failed, so the screen exits the same way
            // as the back key.
            if (result == null || result.size() == 0) {
                onBackPressed();
            } else {
                showFailureDialog(result);
            }
        });
    }

    private void showFailureDialog(List<FailureDevice> result) {
        // Names are joined with "、"; failures A, B, C give "A、B、C" with no separator after the
        // last, and the failure tip string is appended after them.
        StringBuilder failDevices = new StringBuilder();
        for (int i = 0; i < result.size(); i++) {
            FailureDevice failureBean = result.get(i);
            failDevices.append(failureBean.getDeviceName());
            if (i != result.size() - 1) {
                failDevices.append("、");
            }
        }

        failureDialog = new ConfirmDialog(context, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        failureDialog.setMessage(failDevices + getString(R.string.quec_set_device_fail_tip));
        failureDialog.setYesButton(getString(R.string.quec_connect_retry), () -> {
            // Retry saves the whole adapter list again, not only the devices that failed.
            viewModel.saveDevices(deviceAdapter.getData());
            failureDialog.cancel();
        });

        failureDialog.setNoAction(getString(R.string.quec_exit), () -> {
            failureDialog.cancel();
            onBackPressed();
        });
        failureDialog.show();
        failureDialog.setTitleVisibility(1);
    }

    private void setupListeners() {
        binding.titleBar.init();
        binding.saveButton.setOnClickListener(item -> viewModel.saveDevices(deviceAdapter.getData()));
        deviceAdapter.setOnEditDeviceClickListener(new EditDeviceAdapter.OnEditDeviceClickListener() {
            @Override
            public void onNameDrawableClick(DeviceInfo data, int position) {
                showRenamePopup(data, position);
            }

            /**
             * 常用设备的显示和隐藏
             * @param data 设备数据
             * @param position 设备位置
             * @param isCommonUsed 是否是常用设备
             */
            @Override
            public void onCommonUsedChanged(DeviceInfo data, int position, boolean isCommonUsed) {
                // Stores the opposite of the passed isCommonUsed, then redraws only that row.
                data.setCommonUsed(!isCommonUsed);
                deviceAdapter.notifyItemChanged(position);
            }

            @Override
            public void onRoomSelected(DeviceInfo data, int position, int index) {
                // index picks from the view model's room list, so roomList must already hold a
                // value; the chosen room's frid is kept on the device and sent with the next save.
                data.setNewFrid(viewModel.roomList.getValue().get(index).getFrid());
                deviceAdapter.notifyItemChanged(position);
            }

        });

    }

    /**
     * 发送设备添加事件
     */
    private void notifyAddDeviceEvent() {
        List<DeviceInfo> data = deviceAdapter.getData();
        // With no devices the event carries no keys; otherwise it carries the pk and dk of the
        // last device in the list.
        if (data == null || data.isEmpty()) {
            EventBus.getDefault().post(new AddDeviceEvent());
        } else {
            DeviceInfo deviceInfo = data.get(data.size() - 1);
            AddDeviceEvent event = new AddDeviceEvent(deviceInfo.getPk(), deviceInfo.getDk());
            EventBus.getDefault().post(event);
        }
        notifyHomeOpenPanel();
    }

    private void notifyHomeOpenPanel() {
        List<DeviceInfo> data = deviceAdapter.getData();
        // A panel opens only in list mode and only when exactly one device is listed; with two or
        // more nothing is posted.
        if (QuecOemAppConfig.INSTANCE.getBusiness().isHomeList()) { // 列表模式
            if (data != null && data.size() == 1) { // 添加了一个
                // 添加了一个直接进入面板
                Logger.d("EditDeviceActivity", "notifyDeviceListOpenPanel");
                DeviceInfo device = data.get(0);
                OpenPanelEvent event = new OpenPanelEvent(device.getPk(), device.getDk());
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * 重命名
     */

    private void showRenamePopup(DeviceInfo data, int position) {
        // The popup caps names at 64 characters and starts from the current name.
        renamePopup = new EditTextPopup(context)
                .setTitle(getString(R.string.quec_smart_config_change_device_name))
                .setDefaultText(data.getDeviceName())
                .setHint(getString(R.string.quec_family_device_input_name))
                .setCancelText(getString(R.string.quec_cancel))
                .setConfirmText(getString(R.string.quec_login_sure))
                .setMaxLength(64);

        renamePopup.setEditTextListener(new EditTextPopup.EditTextListener() {
            @Override
            public void onTextConfirmed(String name) {
                renamePopup.dismiss();
                // An empty name is rejected with a message and the device keeps its old name; the
                // popup is dismissed either way.
                if (TextUtils.isEmpty(name)) {
                    showMessage(getString(com.galrenex.ui.config.R$string.quec_name_connot_be_empty));
                } else {
                    data.setDeviceName(name);
                    deviceAdapter.notifyItemChanged(position);
                }
            }
        });

        if (!renamePopup.isShowing()) {
            renamePopup.show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 监听返回键按下
     */
    @Override
    public void onBackPressed() {
        // Back does not call super: it posts the events from the adapter's current list, then
        // starts the main activity with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above
        // an existing main instance in the task.
        notifyAddDeviceEvent();
        Intent intent = new Intent(this, MainServiceManager.getInstance().getMainActivityClass(this));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
