package com.galrenex.business.device.list.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.business.device.list.api.model.DeviceModel;

import java.util.List;

import app.device.state.DeviceListEvent;
import app.device.state.DeviceStatus;
import service.ConnectStateListener;

/**
 * description 设备列表 Manager
 */
public abstract class DeviceListManager implements ConnectStateListener {
    /**
     * Default lifecycle hook that does nothing. Subclasses override it only if they need app-level
     * setup. DeviceListFacade keeps this no-op and instead resolves its delegate lazily on first
     * use, so nothing is prepared here at init time.
     */
    @Override
    public void init(@NonNull Context appCtx) {

    }

    /**
     * 更新设备
     *
     * @param context  context
     * @param newModel device Model
     */
    public abstract void updateDevice(Context context, DeviceModel newModel);

    /**
     * 关联设备数据
     *
     * @param devices    devices
     * @param isLoadData isLoadData
     * @param callback   callback
     */
    public abstract void loadDevices(List<DeviceModel> devices, boolean isLoadData, QuecCallback<List<DeviceModel>> callback);

    /**
     * 设置设备回调
     *
     * @param context           context
     * @param activityBaseEvent 回调
     */
    public abstract void setDeviceListener(Context context, DeviceListEvent activityBaseEvent);

    /**
     * 获取适配器
     *
     * @param context   context
     * @param extraLoad extraLoad
     * @return BaseQuickAdapter
     */
    public abstract BaseQuickAdapter getAdapter(Context context, boolean extraLoad);

    /**
     * 刷新列表
     */
    public abstract void refreshDevices();

    /**
     * 获取设备状态
     *
     * @param baseModel baseModel
     * @param isForce   isForce
     * @return DeviceStatus
     */
    @NonNull
    public abstract DeviceStatus getDeviceState(QuecDeviceModel baseModel, boolean isForce);

    /**
     * 设备列表显示时执行
     * @param context context
     */
    public abstract void onDeviceListShow(Context context);

    /**
     * 清除设备列表
     */
    public abstract void clearDevices();

}
