package com.galrenex.sdk.iot.channel.kit.chanel;

import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;
import com.galrenex.sdk.iot.protocol.inter.model.data.MessageModel;

/**
 * Events of a device channel: data, connection state and closing.
 */
public interface ChannelListener {
    void onDataReceived(String channelId, ChannelType channelType, QuecIotDataPointsModel model);

    void onConnectStateChanged(String channelId, ChannelType channelType, boolean isConnected, String reason);

    void onDisconnected(String channelId, ChannelType channelType);

    /** A message from the protocol layer (Matter), handed on as data points. */
    default void onMessage(String channelId, ChannelType channelType, MessageModel message) {
        QuecDeviceModel device = message.device;
        QuecIotDataPointsModel model = new QuecIotDataPointsModel(message.action,
                device == null ? null : device.getProductKey(),
                device == null ? null : device.getDeviceKey(), message.dps);
        onDataReceived(channelId, channelType, model);
    }
}
