/*
 * Wraps the IotChannelManager singleton. One shared instance registers an internal listener with
 * the manager when it is built, and fans connect, data and disconnect events out to listeners
 * added through addChannelListener or openChannels, converting incoming data points on the way.
 * Outgoing data points pass through prepareDataPoints, which takes the product key from the
 * channel id's text before its first underscore, and are then sent under a command code.
 * deviceModels tracks the devices handed over by openChannels and addDevice until removeDevice
 * drops them. switchWifi sends new credentials, then polls device status on a timer until the
 * reported SSID changes or sixty seconds pass. Group control goes through IDevService with an
 * IHttpCallBack rather than through the channels.
 */
package iot;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.galrenex.app.device.bean.BatchControlDevice;
import com.galrenex.app.device.bean.BatchControlModel;
import com.galrenex.app.device.bean.DpsHttpExtraDataBean;
import com.galrenex.app.device.deviceservice.IDevService;
import com.galrenex.app.device.utils.BleDeviceResetHandler;
import com.galrenex.app.device.utils.DataPointFormConverter;
import com.galrenex.app.device.utils.ServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.sdk.iot.channel.kit.IotChannelManager;
import com.galrenex.sdk.iot.channel.kit.chanel.ChannelListener;
import com.galrenex.sdk.iot.channel.kit.chanel.bean.DeviceStatus;
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType;
import com.galrenex.sdk.iot.channel.kit.constaint.QuecIotChannelTypeMask;
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotChannelExtraData;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;
import device.command.DeviceCommander;
import preference.PreferenceStore;
import app.log.Logger;
import datapoint.DataPointsHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

@Deprecated
public class IotChannelController {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile IotChannelController instance;
    /**
     * Only notified by switchWifi after the device reports a changed SSID; it may stay null, and
     * it is checked before use.
     */
    private ChannelCallback channelCallback;
    /**
     * Non-null while a Wi-Fi switch is running; switchWifi refuses to start another until the
     * success path or onFinish sets it back to null.
     */
    private CountDownTimer wifiSwitchTimer;
    /**
     * Resolved once when the singleton is built; only batchControl uses it.
     */
    private IDevService devService = ServiceManager.getInstance().get(IDevService.class);
    /**
     * Devices handed to openChannels and addDevice; addDevice and removeDevice match entries by
     * channel id.
     */
    private Set<QuecDeviceModel> deviceModels = new HashSet<>();
    /**
     * Copy-on-write, so the fan-out loops below can run while listeners are added or removed from
     * another thread without a ConcurrentModificationException.
     */
    private List<ChannelListener> channelListeners = new CopyOnWriteArrayList<>();
    /**
     * The constructor registers this with IotChannelManager as the single entry point for channel
     * events; each callback skips null entries and forwards to every registered listener in
     * registration order.
     */
    ChannelListener internalChannelListener = new ChannelListener() {
        @Override
        public void onConnectStateChanged(String channelId, ChannelType channelType, boolean result, String reason) {
            // Events without a channel type are dropped before logging, so listeners never see
            // them.
            if (channelType == null) {
                return;
            }
            Logger.info("IotChannelController", " iot-channel login " + result + " channelId:" + channelId + " channelType=" + channelTypeName(channelType));
            for (ChannelListener channelListener: channelListeners) {
                if (channelListener != null) {
                    channelListener.onConnectStateChanged(channelId, channelType, result, reason);
                }
            }
        }

        @Override
        public void onDataReceived(String channelId, ChannelType channelType, QuecIotDataPointsModel quecIotDataPointsModel) {
            String channelTypeName = channelTypeName(channelType);
            // A null model returns here; listeners only ever receive non-null models.
            if (quecIotDataPointsModel != null) {
                Logger.info("IotChannelController", "channelType =" + channelTypeName + " / iot-channel onData=" + GsonUtil.INSTANCE.toJson2(quecIotDataPointsModel));
            } else {
                return;
            }
            QuecIotDataPointsModel.DataPointAction action = quecIotDataPointsModel.action;
            // Pure-BLE remove events are handed to BleDeviceResetHandler along with the listener
            // list. They are neither converted nor forwarded here.
            if (action == QuecIotDataPointsModel.DataPointAction.QuecIotDataPointActionPureBtRemove) {
                BleDeviceResetHandler.INSTANCE.handleRemove(channelId, channelType, quecIotDataPointsModel, channelListeners);
                return;
            }
            // Listeners receive the converted model, not the one the manager delivered.
            quecIotDataPointsModel = DataPointsHelper.convert(quecIotDataPointsModel);
            for (ChannelListener channelListener: channelListeners) {
                if (channelListener != null) {
                    channelListener.onDataReceived(channelId, channelType, quecIotDataPointsModel);
                }
            }
        }

        @Override
        public void onDisconnected(String channelId, ChannelType channelType) {
            Logger.info("IotChannelController", "iot-channel close success channelId=" + channelId + "channelType=" + channelTypeName(channelType));
            for (ChannelListener channelListener: channelListeners) {
                if (channelListener != null) {
                    channelListener.onDisconnected(channelId, channelType);
                }
            }
        }
    };
    /**
     * Counts timer ticks of the current Wi-Fi switch; it is reset when a switch starts and when
     * the timer finishes.
     */
    private int pollCount = 0;


    /**
     * Private so getInstance is the only way in; since only one instance is built, the manager
     * receives this listener once.
     */
    private IotChannelController() {
        IotChannelManager.getInstance().setChannelListener(internalChannelListener);
    }

    /**
     * 准备数据点
     *
     * @param channelId 设备id
     * @param dataPoints  需要发送的数据点
     * @param isControl 是否控制
     * @return 预处理后的数据点
     */
    private List<QuecIotDataPointsModel.DataModel> prepareDataPoints(String channelId, List<QuecIotDataPointsModel.DataModel> dataPoints, boolean isControl) {
        Logger.info("IotChannelController","dps data:  " + GsonUtil.INSTANCE.toJson2(dataPoints));
        QuecIotDataPointsModel dataPointsModel = new QuecIotDataPointsModel();
        // The channel id must contain an underscore, and the product key is the text before the
        // first one, so "p1_dev9" gives "p1"; without an underscore indexOf returns -1 and
        // substring throws StringIndexOutOfBoundsException.
        dataPointsModel.pk = channelId.substring(0, channelId.indexOf("_"));
        dataPointsModel.dps = dataPoints;
        DataPointsHelper.setControl(dataPointsModel.pk,dataPoints,  isControl);
        // Returns the same list the caller passed in, after DataPointsHelper.setControl has been
        // given it together with the product key and the control flag.
        return dataPoints;
    }

    public static IotChannelController getInstance() {
        // The unsynchronized check keeps later calls lock-free; the second check inside the lock
        // stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (IotChannelController.class) {
                if (instance == null) {
                    instance = new IotChannelController();
                }
            }
        }
        return instance;
    }

    @NonNull
    private static String channelTypeName(ChannelType channelType) {
        // Maps the type's numeric value to a log label: 1 gives wifi, 2 gives ws, 3 gives ble, and
        // null or any other value gives unknown.
        String channelTypeName = "unknown";
        if (channelType == null) {
            return channelTypeName;
        }
        if (channelType.getVal() == 1) {
            channelTypeName = "wifi";
        } else if (channelType.getVal() == 2) {
            channelTypeName = "ws";
        } else if (channelType.getVal() == 3) {
            channelTypeName = "ble";
        }
        return channelTypeName;
    }

    /**
     * 打开多个设备通道
     *
     * @param context                    context
     * @param quecDeviceModels           设备列表
     * @param iotChannelLoginCallback 通道监听，通道打开结果通过此回调返回
     */
    public void openChannels(Context context, List<QuecDeviceModel> quecDeviceModels, ChannelListener iotChannelLoginCallback) {
        // Models are recorded before the channels start, so addDevice and removeDevice can find
        // them; addChannelListener ignores a null or already registered listener.
        deviceModels.addAll(quecDeviceModels);
        addChannelListener(iotChannelLoginCallback);
        IotChannelManager.getInstance().startChannels(context, quecDeviceModels);
    }

    /**
     * ”属性“查询
     * @param channelId 设备id
     * @param callback 回调
     */
    public void sendPropertyQuery(String channelId, callback.QuecCallback callback) {
        List<QuecIotDataPointsModel.DataModel> dataModelList = new ArrayList<>();
        // Sends an empty data-point list under command code 0x7051 and lets the manager choose the
        // channel; the result arrives through callback.
        IotChannelManager.getInstance().sendData(channelId, 0x7051, dataModelList, SendMode.QuecIotDataSendModeAuto, null, callback);
    }

    /**
     * 根据通道id获取设备信息
     *
     * @param channelId 通道id
     * @param callback  回调
     */
    public void queryDeviceInfo(String channelId, QuecCallback<DeviceCommander> callback) {
        IotChannelManager.getInstance().getDeviceInfo(channelId, callback);
    }

    /**
     * 设备切wifi
     * @param ssid wifi名字
     * @param pwd 密码
     * @param pssid 旧的wifi名字，用于逻辑判断
     * @param channelId 通道id
     * @param iotChannelSwitchWifiCallback 设备切wifi回调
     */
    public void switchWifi(String ssid, String pwd, String pssid, String channelId, callback.QuecCallback iotChannelSwitchWifiCallback) {

        // Only one switch runs at a time; a call made while the timer is live only logs, and its
        // callback is never invoked.
        if (null == wifiSwitchTimer) {
            pollCount = 0;
            List<QuecIotDataPointsModel.DataModel> mDataBeans = new ArrayList<>();
            QuecIotDataPointsModel.DataModel mDataBean = new QuecIotDataPointsModel.DataModel();
            // The credentials travel as two data points: id 1 holds the SSID and id 5 the
            // password, both with data type "6".
            mDataBean.id = 1;
            mDataBean.value = ssid;
            mDataBean.dataType = "6";
            mDataBeans.add(mDataBean);
            QuecIotDataPointsModel.DataModel mDataBean1 = new QuecIotDataPointsModel.DataModel();
            mDataBean1.id = 5;
            mDataBean1.value = pwd;
            mDataBean1.dataType = "6";
            mDataBeans.add(mDataBean1);

            Logger.log("发送切wifi指令，channelId=" + channelId);
            IotChannelManager.getInstance()
                    .sendData(channelId, 0x7055, mDataBeans, SendMode.QuecIotDataSendModeAuto, null, null);

            // 每5秒查询一次设备状态，最长60秒
            wifiSwitchTimer = new CountDownTimer(60 * 1000, 5000) {
                @Override
                public void onTick(long leftTime) {
                    pollCount++;
                    boolean bleIsConnected = IotChannelManager.getInstance().hasChannelType(channelId, QuecIotChannelTypeMask.getChannelTypeBle());
                    boolean wsIsConnected = IotChannelManager.getInstance().hasChannelType(channelId, QuecIotChannelTypeMask.getChannelTypeWifi());
                    // On the seventh tick, if the device has neither a BLE nor a Wi-Fi channel,
                    // the device model cached in PreferenceStore is re-added through addDevice in
                    // Wi-Fi send mode.
                    if (pollCount == 7 && !wsIsConnected && !bleIsConnected) {
                        String deviceModelJson = PreferenceStore.getInstance().getString("quecDeviceModel", "");
                        // With no cached model, this return also skips that tick's status query;
                        // later ticks query as usual.
                        if (TextUtils.isEmpty(deviceModelJson)) return;
                        QuecDeviceModel deviceModel = new Gson().fromJson(deviceModelJson, QuecDeviceModel.class);
                        IotChannelController.getInstance().addDevice(QuecBaseApp.getInstance().getApplicationContext(), deviceModel, SendMode.QuecIotDataSendModeWifi);
                    }
                    IotChannelController.getInstance().queryDeviceStatus(channelId, new callback.QuecCallback<DeviceStatus>() {
                        @Override
                        public void onSuccess(DeviceStatus deviceStatus) {
                            if (null != deviceStatus) {
                                Logger.log("设备返回的设备状态信息=" + GsonUtil.INSTANCE.toJson2(deviceStatus));
                                String newSsid = deviceStatus.getSsid();
                                String oldSsid = pssid;
                                // A null SSID, or one equal to pssid (the SSID before the switch),
                                // counts as not yet switched; the tick only logs and polling
                                // continues.
                                if (newSsid == null || newSsid.equals(oldSsid)) {
                                    Logger.log("设备切换wifi失败，ssid=" + deviceStatus.getSsid());
                                } else {
                                    Logger.log("设备切换wifi成功，新ssid=" + deviceStatus.getSsid());
                                    // A status reply can arrive after an earlier success or
                                    // onFinish has cleared the timer; this check keeps the result
                                    // from being reported twice.
                                    if (null != wifiSwitchTimer) {
                                        iotChannelSwitchWifiCallback.onSuccess("");
                                        if (channelCallback != null)
                                            channelCallback.onDeviceInfo(channelId, deviceStatus);
                                        if (null != wifiSwitchTimer) {
                                            // Cancelling and nulling the timer stops further ticks
                                            // and onFinish, and lets the next switchWifi call
                                            // start.
                                            wifiSwitchTimer.cancel();
                                            wifiSwitchTimer = null;
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull QuecResult quecResult) {

                        }
                    });
                }

                @Override
                public void onFinish() {
                    // Resets the counter and nulls the timer so switchWifi accepts a new request.
                    pollCount = 0;
                    wifiSwitchTimer.cancel();
                    wifiSwitchTimer = null;
                    Logger.log("获取设备状态信息失败=");
                    // Failure is reported with a QuecResult built from false and an empty string.
                    iotChannelSwitchWifiCallback.onFailure(new QuecResult<>(false, ""));

                }
            };
            wifiSwitchTimer.start();
        } else {
            Logger.log("设备切wifi还在进行中，重复点击无效");
        }
    }

    /**
     * 将用户的“设备”注册到设备连接管理器上，供其管理
     *
     * @param context                    context
     * @param quecDeviceModel            设备
     * @param mode                       发送模式
     */
    public void addDevice(Context context, QuecDeviceModel quecDeviceModel, SendMode mode) {
        List<QuecDeviceModel> list = new ArrayList<>();
        list.add(quecDeviceModel);
        // A device counts as known when any tracked model has the same channel id; only unknown
        // devices are added to deviceModels.
        boolean exist = false;
        if (null != quecDeviceModel) {
            for (QuecDeviceModel item : deviceModels) {
                if (TextUtils.equals(item.getChannelId(), quecDeviceModel.getChannelId())) {
                    exist = true;
                }
            }
        }
        if (!exist) {
            deviceModels.add(quecDeviceModel);
            list.add(quecDeviceModel);
        }
        // Connection is requested on every call, even for a device that is already tracked.
        IotChannelManager.getInstance().connectDevice(context, quecDeviceModel, mode);
    }

    public void removeDevice(String channelId, boolean postCloudUnbind) {
        // A null or empty id returns before any lookup or unbind.
        if (TextUtils.isEmpty(channelId)) return;
        Iterator<QuecDeviceModel> iterator = deviceModels.iterator();
        while (iterator.hasNext()) {
            QuecDeviceModel deviceModel = iterator.next();
            if (TextUtils.equals(deviceModel.getChannelId(), channelId)) {
                // Only the first model with this channel id is removed.
                iterator.remove();
                break;
            }
        }
        // Splits at the first underscore, so "p1_dev9" gives product key "p1" and device name
        // "dev9"; the unbind runs even when the device was not tracked here.
        String prodKey = channelId.substring(0, channelId.indexOf("_"));
        String deviceName = channelId.substring(channelId.indexOf("_") + 1);
        IotChannelManager.getInstance().unbindDevice(prodKey, deviceName, postCloudUnbind);
    }

    /**
     * 查询当前网络通道类型
     */
    public int getChannelCount() {
        // Returns the manager's network type, not a count of channels.
        return IotChannelManager.getInstance().getNetworkType();
    }

    /**
     * 发送“数据”
     *
     * @param channelId         设备id
     * @param dataPoints        数据点内容
     * @param sendMode          选择通道
     * @param extraData         附加参数，可传空
     * @param sendDataCallback 设备发送回调
     */
    public void sendDataPoints(String channelId, List<QuecIotDataPointsModel.DataModel> dataPoints, SendMode sendMode, @Nullable QuecIotChannelExtraData extraData, callback.QuecCallback sendDataCallback) {
        // Unlike sendControlDataPoints, the points are prepared with the control flag false and
        // sent under command code 17.
        dataPoints = prepareDataPoints(channelId, dataPoints, false);
        IotChannelManager.getInstance().sendData(channelId, 17, dataPoints, sendMode, extraData, sendDataCallback);
    }

    /**
     * 设置日志开关等级
     */
    public void closeChannel(String channelId, int channelType) {
        // Passes straight to the manager; the device stays in deviceModels.
        IotChannelManager.getInstance().closeChannel(channelId, channelType);
    }

    public void queryDeviceStatus(String channelId, callback.QuecCallback iotChannelGetDeviceStatusCallback) {
        List<QuecIotDataPointsModel.DataModel> mDataBeans = new ArrayList<>();
        // Sends an empty list as system data under code 0x31 on an automatically chosen channel;
        // switchWifi polls device status through this method.
        IotChannelManager.getInstance().sendSysData(channelId, 0x31, mDataBeans, SendMode.QuecIotDataSendModeAuto, null, iotChannelGetDeviceStatusCallback);
    }

    public void closeChannel(String channelId) {
        // Does not call the manager's closeChannel: it drops the device from tracking and unbinds
        // it with postCloudUnbind false.
        removeDevice(channelId, false);
    }

    public boolean isDeviceOnline(String prodKey, String deviceName) {
        return IotChannelManager.getInstance().isChannelActive(prodKey, deviceName);
    }

    /**
     * 发送需要通道回执的数据控制指令，发送后可通过{@link ChannelListener#onData(String, ChannelType, QuecIotDataPointsModel)}接收设备回执内容
     * @param channelId 设备id
     * @param dataPoints 数据点内容
     * @param sendMode 发送模式
     * @param extraData 附加参数
     * @param sendDataCallback 发送数据结果回调
     */
    public void sendControlDataPoints(String channelId, List<QuecIotDataPointsModel.DataModel> dataPoints, SendMode sendMode, @Nullable QuecIotChannelExtraData extraData, callback.QuecCallback sendDataCallback) {
        // Prepared with the control flag true and sent under command code 19.
        dataPoints = prepareDataPoints(channelId, dataPoints, true);
        IotChannelManager.getInstance().sendData(channelId, 19, dataPoints, sendMode, extraData, sendDataCallback);
    }

    public void setChannelCallback(ChannelCallback channelCallback) {
        this.channelCallback = channelCallback;
    }

    public void log(String channelId) {
        // Only delegates to the manager's retryPendingOnBle for this channel.
        IotChannelManager.getInstance().retryPendingOnBle(channelId);
    }

    /**
     * 判断设备是否已连接
     * @param quecDeviceModel 查询设备的通道是否已连接
     * @return true--已连接，false--未连接
     */
    public boolean isDeviceConnected(QuecDeviceModel quecDeviceModel) {
        // Relies on the manager's isWsSubscribed check for the model alone.
        return IotChannelManager.getInstance().isWsSubscribed(quecDeviceModel);
    }

    /**
     * 关闭所有通道
     */
    public void disconnect() {
        IotChannelManager.getInstance().closeAllChannels();
    }

    /**
     * 重连
     */
    public void reconnect() {
        // Re-runs the manager's init; tracked devices and registered listeners here are left
        // untouched.
        IotChannelManager.getInstance().init();;
    }

    /**
     * 群组控制
     */
    public void batchControl(List<QuecIotDataPointsModel.DataModel> dataPoints, List<BatchControlDevice> groups, int groupMsg, DpsHttpExtraDataBean dataBean, QuecCallback<BatchControlModel> iotChannelControlGroupCallback) {
        // groups must be non-empty, because the first group's product key is used to convert every
        // data point.
        List<Map<String, Object>> camelCaseDps = new DataPointFormConverter().convertDataPoints(dataPoints, groups.get(0).getProductKey());
        String dpsJson = GsonUtil.INSTANCE.toJson2(camelCaseDps);
        // dataBean must be non-null; its cache time, cache flag, cover and data format are passed
        // through unchanged.
        devService.batchControlDevice(dpsJson, groups, dataBean.getCacheTime(), dataBean.getIsCache(), dataBean.getCover(), dataBean.getDataFormat(), groupMsg, new IHttpCallBack() {
            @Override
            public void onSuccess( String response) {
                QuecResult<BatchControlModel> result = GsonUtil.INSTANCE.parseResult(response, BatchControlModel.class);
                // Success is set from the response code alone, so any code other than 200 is
                // reported as a failed result.
                result.setSuccess(result.getCode() == 200);
                iotChannelControlGroupCallback.onResult(result);
            }

            @Override
            public void onError(Throwable error) {
                // Errors are wrapped in a QuecResult and delivered through the same onResult
                // callback.
                iotChannelControlGroupCallback.onResult(new QuecResult<>(error));
            }
        });
    }

    public IotChannelController addChannelListener(ChannelListener listener) {
        // Null and already registered listeners are ignored, so a listener is never notified twice
        // for one event.
        if (listener != null && !channelListeners.contains(listener)) {
            channelListeners.add(listener);
        }
        // Returns the singleton so calls can be chained.
        return instance;
    }

    public int getChannelStatus(String channelId) {
        return IotChannelManager.getInstance().getChannelState(channelId);
    }

    /** The channel type the manager last started for the device (its own model's when it holds one). */
    public int getDeviceChannelType(@NonNull QuecDeviceModel quecDeviceModel) {
        // quecDeviceModel must be non-null, because its channel id is read for the lookup.
        QuecDeviceModel model = IotChannelManager.getInstance().getDeviceModel(quecDeviceModel.getChannelId());
        return (model != null ? model : quecDeviceModel).getChannelType();
    }

    public void removeChannelListener(ChannelListener listener) {
        // Removing a listener that was never added has no effect.
        channelListeners.remove(listener);
    }
}
