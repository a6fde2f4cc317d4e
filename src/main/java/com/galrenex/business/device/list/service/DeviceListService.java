package com.galrenex.business.device.list.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrenex.business.device.group.ui.control.GroupDeviceListAdapter;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.business.device.list.api.DeviceListManager;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.sdk.iot.channel.kit.IotChannelManager;

import java.util.ArrayList;
import java.util.List;

import app.device.state.DeviceListEvent;
import app.device.state.DeviceStatus;
import app.repository.MainRepository;

/**
 * The device list module's service behind DeviceListFacade ("quec_device_list_service"): it keeps
 * the user's device list, opens the devices' IoT channels (devicelist.DeviceListManager) and tells
 * each device's state.
 */
public class DeviceListService extends DeviceListManager {
    private final List<DeviceModel> devices = new ArrayList<>();
    private Context context;

    @Override
    public void updateDevice(Context context, DeviceModel newModel) {
        for (int i = 0; i < devices.size(); i++) {
            if (sameDevice(devices.get(i), newModel)) {
                devices.set(i, newModel);
                return;
            }
        }
    }

    /** Each card takes the data of the listed device with its keys; isLoadData fetches the list first. */
    @Override
    public void loadDevices(List<DeviceModel> cards, boolean isLoadData, QuecCallback<List<DeviceModel>> callback) {
        if (!isLoadData) {
            callback.onResult(new QuecResult<>(true, associate(cards)));
            return;
        }
        MainRepository.INSTANCE.fetchDeviceList(result -> {
            if (result.isSuccess()) setDevices(result.getData().getList());
            callback.onResult(new QuecResult<>(true, associate(cards)));
        });
    }

    /** The list handed in becomes the module's list, and its devices' channels are opened. */
    @Override
    public void setDeviceListener(Context context, DeviceListEvent event) {
        setDevices(event.getDevices());
        devicelist.DeviceListManager.INSTANCE.init();
        devicelist.DeviceListManager.INSTANCE.refreshIotChannel(context, event);
    }

    /** The device cards' adapter: the device grid cell (GroupDeviceListAdapter). */
    @Override
    public BaseQuickAdapter getAdapter(Context context, boolean extraLoad) {
        return new GroupDeviceListAdapter();
    }

    @Override
    public void refreshDevices() {
        MainRepository.INSTANCE.fetchDeviceList(result -> {
            if (!result.isSuccess()) return;
            setDevices(result.getData().getList());
            if (context != null) IotChannelManager.getInstance().startChannels(context, new ArrayList<>(devices));
        });
    }

    /** Pure Bluetooth devices by their channel; others by the cloud's flag, or an open channel when isForce. */
    @NonNull
    @Override
    public DeviceStatus getDeviceState(QuecDeviceModel model, boolean isForce) {
        boolean connected = IotChannelManager.getInstance().getChannelStatus(model.getChannelId()).isActive();
        if (model.isOnlyBle()) {
            return connected ? DeviceStatus.ONLY_BLE_CONNECT : DeviceStatus.ONLY_BLE_NOT_CONNECT;
        }
        if (model.getOnlineStatus() == 1 || (isForce && connected)) {
            return DeviceStatus.ONLINE;
        }
        return model.isLowPowerProduct() && model.isLowPowerStatus() ? DeviceStatus.LOW_POWER : DeviceStatus.OFFLINE;
    }

    @Override
    public void onDeviceListShow(Context context) {
        this.context = context.getApplicationContext();
        refreshDevices();
    }

    @Override
    public void clearDevices() {
        devices.clear();
    }

    private void setDevices(List<DeviceModel> list) {
        devices.clear();
        if (list != null) devices.addAll(list);
    }

    private List<DeviceModel> associate(List<DeviceModel> cards) {
        List<DeviceModel> out = new ArrayList<>();
        for (DeviceModel card : cards) {
            DeviceModel listed = card;
            for (DeviceModel d : devices) {
                if (sameDevice(d, card)) listed = d;
            }
            out.add(listed);
        }
        return out;
    }

    private static boolean sameDevice(QuecDeviceModel a, QuecDeviceModel b) {
        return TextUtils.equals(a.getProductKey(), b.getProductKey()) && TextUtils.equals(a.getDeviceKey(), b.getDeviceKey());
    }
}
