/*
 * Turns channel-layer callbacks for a device into updates on the shared IotChannelManager: its
 * per-device channel mask, its pendingDevices map, its connecting state, and the outward
 * dispatchListener. A connection change first updates the mask, forwards the event and removes the
 * timeout. Pending and connecting state are touched only if the device is still in deviceModels.
 * Incoming data is filtered by channel. Wi‑Fi and BLE data pass only while that channel's bit is
 * set, and their acknowledgements go to ProtocolDispatcher. WebSocket messages are split into
 * acknowledgements, status replies, online or offline pushes, and verification. A Wi‑Fi disconnect
 * restarts the channel; a BLE disconnect closes it and puts the device back in pendingDevices.
 */
package com.galrenex.sdk.iot.channel.kit;

import android.text.TextUtils;

import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.sdk.iot.channel.kit.chanel.ChannelListener;
import com.galrenex.sdk.iot.channel.kit.chanel.bean.ChannelStatus;
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType;
import com.galrenex.sdk.iot.channel.kit.constaint.QuecIotChannelTypeMask;
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel.DataPointAction;

import dispatch.ProtocolDispatcher;

import iot.protocol.manager.IotProtocolManager;

import support.ConnectingState;

import org.json.JSONObject;

/**
 * 设备通道监听器，用于接收BLE、WiFi、WebSocket等通道的连接状态变化、断开及数据回调。
 */
class ChannelStateListener implements ChannelListener {
    /**
     * Every field read below, such as deviceModels, pendingDevices and connectState, belongs to
     * this shared manager.
     */
    final IotChannelManager manager;

    ChannelStateListener(IotChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectStateChanged(String deviceId, ChannelType channelType, boolean isSuccess, String msg) {
        manager.logChannel(deviceId, "onConnect type: " + channelType + " ,isOnline: " + isSuccess + " ,msg: " + msg);
        ChannelStatus runtime = manager.getChannelStatus(deviceId);
        // 根据通道类型更新通道连接标记
        switch (channelType) {
            case QuecIotChannelTypeBLE:
                if (isSuccess) {
                    manager.markChannelConnected(deviceId, QuecIotChannelTypeMask.getChannelTypeBle());
                } else {
                    manager.markChannelDisconnected(deviceId, QuecIotChannelTypeMask.getChannelTypeBle());
                }
                break;
            case QuecIotChannelTypeWifi:
                if (isSuccess) {
                    manager.markChannelConnected(deviceId, QuecIotChannelTypeMask.getChannelTypeWifi());
                } else {
                    manager.markChannelDisconnected(deviceId, QuecIotChannelTypeMask.getChannelTypeWifi());
                }
                break;
            case QuecIotChannelTypeWS:
                // A WS success leaves the mask unchanged; the WS bit is set only when an online
                // push arrives in onDataReceived.
                if (!isSuccess) {
                    manager.markChannelDisconnected(deviceId, QuecIotChannelTypeMask.getChannelTypeWs());
                }
                break;
            default:
                break;
        }
        //调用对外监听器的状态回调
        manager.logChannel(deviceId, "channelType:" + channelType + " isSuccess:" + isSuccess);
        // This event is forwarded before the device lookup, so listeners still hear about devices
        // that have already been removed.
        manager.dispatchListener.onConnectStateChanged(deviceId, channelType, isSuccess, msg);

        // 移除超时任务
        manager.removeTimeout(deviceId, channelType);
        QuecDeviceModel device = manager.deviceModels.get(deviceId);
        // At this point the timeout for the device is already removed even though the device is
        // gone.
        if (device == null) {
            // 如果已经被移除,则直接返回
            manager.logChannel(deviceId, "onConnect device not found!");
            return;
        }
        // 通道链接成功时更新连接状态
        if (isSuccess) {
            // Any successful channel takes the device off the pending map.
            manager.pendingDevices.remove(deviceId);
            if (channelType == ChannelType.QuecIotChannelTypeWifi) {
                // WiFi连接成功清空连接状态
                manager.connectState.setState(device, ConnectingState.wifi());
                manager.logChannel(deviceId, " wifi connectingState clear: " + manager.connectState.describeState(device));
            } else if (channelType == ChannelType.QuecIotChannelTypeBLE) {
                // 蓝牙连接成功清空连接状态
                manager.connectState.setState(device, ConnectingState.ble());
                manager.logChannel(deviceId, " ble connectingState clear: " + manager.connectState.describeState(device));
            } else if (channelType == ChannelType.QuecIotChannelTypeWS) {
                manager.logChannel(deviceId, "ws connectingState clear:" + manager.connectState.describeState(device));
            }
        } else {
            // 通道链接失败时更新连接状态
            if (channelType == ChannelType.QuecIotChannelTypeBLE) {
                // 蓝牙连接状态清空
                manager.connectState.setState(device, ConnectingState.ble());
                // Only a BLE failure puts the device back in pendingDevices; a Wi‑Fi failure does
                // not.
                manager.pendingDevices.put(deviceId, device);
                manager.logChannel(deviceId, "ble connectingState clear:" + manager.connectState.describeState(device));
            } else if (channelType == ChannelType.QuecIotChannelTypeWifi) {
                // wifi连接状态清空
                manager.connectState.setState(device, ConnectingState.wifi());
                manager.logChannel(deviceId, "wifi connectingState clear:" + manager.connectState.describeState(device));
            } else if (channelType == ChannelType.QuecIotChannelTypeWS) {
                // ws连接状态清空
                runtime.setStarted(false);
                manager.logChannel(deviceId, "ws connectingState clear:" + manager.connectState.describeState(device));
                // The listener already got the raw callback above, so a WS failure produces a
                // second false notice, this one with a fixed message.
                manager.dispatchListener.onConnectStateChanged(deviceId, channelType, false, "收到ws离线推送");
            } else if (channelType == ChannelType.QuecIotChannelTypeUnknown) {
                // 未知通道类型：设备置为离线
                device.setOnlineStatus(0);
                runtime.setStarted(false);
                // 清除连接状态
                manager.connectState.clear(device);
            }
        }

    }

    @Override
    public void onDataReceived(String deviceId, ChannelType channelType, QuecIotDataPointsModel model) {
        // Wi‑Fi data without the Wi‑Fi bit falls through the chain. It is dropped unless its
        // action is PureBtRemove, which the later branch forwards.
        if (channelType == ChannelType.QuecIotChannelTypeWifi && manager.hasChannelType(deviceId, QuecIotChannelTypeMask.getChannelTypeWifi())) {
            if (model.ackData != null) {
                ProtocolDispatcher.getInstance().onAck(deviceId, model.ackData);
                // The acknowledgement always reaches the dispatcher. Only cmd 18 also goes on to
                // the listener; for example, cmd 17 stops here.
                if (model.ackData.getCmd() != 18) {
                    return;
                }
            }
            manager.dispatchListener.onDataReceived(deviceId, channelType, model);
        } else if (channelType == ChannelType.QuecIotChannelTypeBLE && manager.hasChannelType(deviceId, QuecIotChannelTypeMask.getChannelTypeBle())) {
            if (model.ackData != null) {
                ProtocolDispatcher.getInstance().onAck(deviceId, model.ackData);
                if (model.ackData.getCmd() != 18) {
                    return;
                }
            }
            manager.dispatchListener.onDataReceived(deviceId, channelType, model);
        } else if (channelType == ChannelType.QuecIotChannelTypeWS) {
            JSONObject originData = model.originData;
            if (originData != null) {
                // SENDACK 类型交由协议管理器处理
                String type = originData.optString("type");
                // optString returns "" when type is missing, so this comparison cannot throw.
                if (type.equals("SENDACK")) {
                    String dataPointsModel = originData.toString();
                    // A SENDACK message goes to both protocol handlers but never to
                    // dispatchListener.
                    IotProtocolManager.getInstance().onAckReceived(deviceId, dataPointsModel);
                    ProtocolDispatcher.getInstance().onDeviceStatus(deviceId, model);
                    return;
                }
            }
            if (model.action == DataPointAction.QuecIotDataPointActionDeviceStatusRESP) {
                ProtocolDispatcher.getInstance().onDeviceStatus(deviceId, model);
                return;
            }
            if (model.action == DataPointAction.QuecIotDataPointActionONLINE) {
                // Only a value of "0" counts as offline. Any other value, including a missing one,
                // which reads as "", is taken as online.
                if (model.rawData.optString("value").equals("0")) {
                    // ws离线推送，重新建立通道
                    manager.logChannel(deviceId, "ws 收到离线推送");
                    manager.connectState.setState(manager.deviceModels.get(deviceId), ConnectingState.ws());
                    QuecDeviceModel device = manager.deviceModels.get(deviceId);
                    // The notice and the re-queue happen only while the WS bit is set, but the
                    // reconnect below runs either way.
                    if (manager.hasChannelType(deviceId, QuecIotChannelTypeMask.getChannelTypeWs())) {
                        manager.stateNotifier.onConnectStateChanged(deviceId, channelType, false, "收到ws离线推送");
                        manager.connectState.setState(manager.deviceModels.get(deviceId), ConnectingState.ws());
                        manager.pendingDevices.put(deviceId, device);
                    }
                    // 重连
                    manager.startChannel(manager.context, device, SendMode.QuecIotDataSendModeAuto, true);
                } else {
                    manager.logChannel(deviceId, "ws 收到在线推送");
                    QuecDeviceModel device = manager.deviceModels.get(deviceId);
                    // The online push is where the WS bit is set, since a successful WS connect
                    // callback does not set it.
                    manager.markChannelConnected(deviceId, QuecIotChannelTypeMask.getChannelTypeWs());
                    manager.dispatchListener.onConnectStateChanged(deviceId, channelType, true, "ws online");
                    manager.connectState.setState(manager.deviceModels.get(deviceId), ConnectingState.ws());
                }
                return;
            }
            if (model.action == DataPointAction.QuecIotDataPointActionVerified) {
                // The model is not forwarded directly; it goes to the listener from the callback
                // handed to onVerified.
                manager.onVerified(deviceId, model, result -> manager.dispatchListener.onDataReceived(deviceId, channelType, model));
            } else {
                // Other WS data reaches the listener only while the WS bit is set.
                if (manager.hasChannelType(deviceId, QuecIotChannelTypeMask.getChannelTypeWs())) {
                    manager.dispatchListener.onDataReceived(deviceId, channelType, model);
                }
            }
        } else if (model.action == DataPointAction.QuecIotDataPointActionPureBtRemove) {
            // 纯蓝牙设备被移除,所有通道都上报
            manager.dispatchListener.onDataReceived(deviceId, channelType, model);
        } else if (channelType == ChannelType.QuecIotChannelTypeMatter){
            // matter通道下直接向外抛出
            manager.dispatchListener.onDataReceived(deviceId, channelType, model);
        }
    }

    @Override
    public void onDisconnected(String deviceId, ChannelType channelType) {
        if (TextUtils.isEmpty(deviceId)) {
            // An event without a device id is ignored. Disconnects from channel types other than
            // Wi‑Fi and BLE are also ignored.
            return;
        }
        // 通道断开回调
        if (channelType == ChannelType.QuecIotChannelTypeWifi) {
            manager.logChannel(deviceId, "disconnect, channelType:wifi");
            QuecDeviceModel quecDeviceModel = manager.deviceModels.get(deviceId);
            // The Wi‑Fi bit is cleared and the listener told even when the device is unknown; only
            // the restart needs the model.
            manager.markChannelDisconnected(deviceId, QuecIotChannelTypeMask.getChannelTypeWifi());
            manager.dispatchListener.onConnectStateChanged(deviceId, ChannelType.QuecIotChannelTypeWifi, false, "wifi通道断开");
            if (quecDeviceModel != null) {
                manager.startChannel(manager.context, quecDeviceModel, SendMode.QuecIotDataSendModeAuto, false);
            }
        } else if (channelType == ChannelType.QuecIotChannelTypeBLE) {
            manager.logChannel(deviceId, "disconnect, channelType:ble");
            // BLE looks the device up by channel id rather than in deviceModels. If nothing is
            // found, the BLE bit stays set and the channel is left open.
            QuecDeviceModel quecDeviceModel = manager.findModelByChannelId(deviceId);
            if (quecDeviceModel != null) {
                manager.channelCore.closeChannel(deviceId);
                manager.channelCore.cleanChannelData(deviceId);
                manager.markChannelDisconnected(deviceId, QuecIotChannelTypeMask.getChannelTypeBle());
                manager.pendingDevices.put(deviceId, quecDeviceModel);
            }
        }
    }
}
