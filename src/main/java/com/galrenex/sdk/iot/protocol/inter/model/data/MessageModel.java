/*
 * Holds one message of data points. Its id, device, action and points are fixed at construction,
 * while extraData and channelType can be set afterwards by the sender.
 */
package com.galrenex.sdk.iot.protocol.inter.model.data;

import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotChannelExtraData;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;

import java.util.List;

/**
 * Data points sent to or received from a device through the protocol layer.
 */
public class MessageModel {
    public final long msgId;
    public final QuecDeviceModel device;
    public final QuecIotDataPointsModel.DataPointAction action;
    public final List<QuecIotDataPointsModel.DataModel> dps;
    /**
     * Null unless set; carries the cloud send options.
     */
    public QuecIotChannelExtraData extraData;
    /**
     * Stays Matter unless whoever builds the message sets another channel.
     */
    public ChannelType channelType = ChannelType.QuecIotChannelTypeMatter;

    public MessageModel(long msgId, QuecDeviceModel device, QuecIotDataPointsModel.DataPointAction action,
                        List<QuecIotDataPointsModel.DataModel> dps) {
        this.msgId = msgId;
        this.device = device;
        this.action = action;
        this.dps = dps;
    }
}
