/*
 * Keeps an in-memory list of device models, which setDeviceListener and refreshDevices each
 * replace wholesale through setDevices. refreshDevices also starts IoT channels for a copy of the
 * list, but only after onDeviceListShow has stored a context. loadDevices sends the non-group
 * cards to a batch unbind request and drops the devices it confirms from the list. Devices are
 * matched by product key plus device key throughout.
 */
package com.galrenex.business.device.list.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrenex.business.device.group.ui.control.GroupDeviceListAdapter;
import com.galrenex.app.device.bean.RefreshUnbindDeviceEvent;
import com.galrenex.app.device.bean.UnbindingDeviceBean;
import com.galrenex.app.device.deviceservice.IDevService;
import com.galrenex.app.device.utils.ServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.business.device.list.api.DeviceListManager;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.sdk.iot.channel.kit.IotChannelManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.device.state.DeviceListEvent;
import app.device.state.DeviceStatus;
import app.repository.MainRepository;
import family.FamilyManager;

/**
 * The device list module's service behind DeviceListFacade ("quec_device_list_service"): it keeps
 * the user's device list, opens the devices' IoT channels (devicelist.DeviceListManager) and tells
 * each device's state.
 */
public class DeviceListService extends DeviceListManager {
    /**
     * Every replacement of this list goes through setDevices and every match through sameDevice.
     */
    private final List<DeviceModel> devices = new ArrayList<>();
    /**
     * Application context set by onDeviceListShow; null until then, which keeps refreshDevices
     * from starting channels.
     */
    private Context context;

    @Override
    public void updateDevice(Context context, DeviceModel newModel) {
        // Replaces only the first entry with the same keys; a model with no match in the list is
        // dropped, not appended.
        for (int i = 0; i < devices.size(); i++) {
            if (sameDevice(devices.get(i), newModel)) {
                devices.set(i, newModel);
                return;
            }
        }
    }

    /**
     * Unbinds the devices from the user through the cloud (isInit: also resets them to their
     * factory state), answers the devices the cloud unbound and tells each one's unbinding
     * (RefreshUnbindDeviceEvent). Groups are not sent.
     */
    @Override
    public void loadDevices(List<DeviceModel> cards, boolean isInit, QuecCallback<List<DeviceModel>> callback) {
        List<UnbindingDeviceBean> unbind = new ArrayList<>();
        for (DeviceModel card : cards) {
            // A card with a non-empty gdid is skipped, so groups never reach the unbind request.
            if (!TextUtils.isEmpty(card.getGdid())) continue;
            UnbindingDeviceBean bean = new UnbindingDeviceBean();
            bean.setProductKey(card.getProductKey());
            bean.setDeviceKey(card.getDeviceKey());
            bean.setInit(isInit);
            unbind.add(bean);
        }
        if (unbind.isEmpty()) {
            // Runs on the calling thread, unlike the request's replies, which are posted to the
            // main thread.
            callback.onResult(new QuecResult<>(true, new ArrayList<>()));
            return;
        }
        ServiceManager.getInstance().get(IDevService.class).batchUnbindingDevice(FamilyManager.getCurrentFamilyId(), unbind, new IHttpCallBack() {
            @Override
            public void onSuccess(String response) {
                JsonObject body = JsonParser.parseString(response).getAsJsonObject();
                int code = body.get("code").getAsInt();
                if (code != 200) {
                    // A failure result carries the reply's code and its msg, or a null message
                    // when msg is absent.
                    String msg = body.has("msg") ? body.get("msg").getAsString() : null;
                    ThreadUtils.runOnMainThread(() -> callback.onResult(new QuecResult<>(false, null, code, msg)));
                    return;
                }
                List<DeviceModel> removed = new ArrayList<>();
                // removed collects the caller's own card objects, not the parsed entries, so the
                // result holds the models that were passed in.
                for (JsonElement e : body.getAsJsonObject("data").getAsJsonArray("successList")) {
                    DeviceModel keys = GsonUtil.INSTANCE.fromJson(e.toString(), DeviceModel.class);
                    for (DeviceModel card : cards) {
                        if (sameDevice(card, keys)) removed.add(card);
                    }
                }
                // The module list drops the unbound devices here, before the callback is posted.
                devices.removeIf(d -> removed.stream().anyMatch(r -> sameDevice(d, r)));
                ThreadUtils.runOnMainThread(() -> {
                    callback.onResult(new QuecResult<>(true, removed));
                    // Lists and channels let go of each unbound device.
                    for (DeviceModel d : removed) {
                        // The event key joins the keys with an underscore: product key "A" and
                        // device key "1" give "A_1".
                        EventBus.getDefault().post(new RefreshUnbindDeviceEvent(d.getProductKey() + "_" + d.getDeviceKey()));
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                ThreadUtils.runOnMainThread(() -> callback.onResult(new QuecResult<>(error)));
            }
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
        // A new adapter on each call; context and extraLoad do not change which one.
        return new GroupDeviceListAdapter();
    }

    @Override
    public void refreshDevices() {
        MainRepository.INSTANCE.fetchDeviceList(result -> {
            // A failed fetch leaves the current list as it was.
            if (!result.isSuccess()) return;
            setDevices(result.getData().getList());
            // The channel manager gets a copy, so later changes to devices do not alter the list
            // it was given.
            if (context != null) IotChannelManager.getInstance().startChannels(context, new ArrayList<>(devices));
        });
    }

    /** Pure Bluetooth devices by their channel; others by the cloud's flag, or an open channel when isForce. */
    @NonNull
    @Override
    public DeviceStatus getDeviceState(QuecDeviceModel model, boolean isForce) {
        // Example: a Bluetooth-only model with an active channel gives ONLY_BLE_CONNECT;
        // onlineStatus 0 with isForce true and an active channel gives ONLINE; with isForce false
        // it becomes LOW_POWER only when it is both a low-power product and in low-power state,
        // otherwise OFFLINE.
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
        // The application context is kept rather than the one passed in, since it is held past
        // this call for later refreshes.
        this.context = context.getApplicationContext();
        refreshDevices();
    }

    @Override
    public void clearDevices() {
        // Only the list is cleared; the stored context stays, so a later refreshDevices still
        // starts channels.
        devices.clear();
    }

    private void setDevices(List<DeviceModel> list) {
        devices.clear();
        if (list != null) devices.addAll(list);
    }

    private static boolean sameDevice(QuecDeviceModel a, QuecDeviceModel b) {
        // TextUtils.equals treats two null keys as equal, so two models with both keys null match.
        return TextUtils.equals(a.getProductKey(), b.getProductKey()) && TextUtils.equals(a.getDeviceKey(), b.getDeviceKey());
    }
}
