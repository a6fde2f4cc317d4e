package protocolapi;

import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.sdk.iot.channel.kit.chanel.ChannelListener;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotChannelExtraData;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;

import java.util.List;

import callback.QuecCallback;

/**
 * Routing of data point sends through Matter (and the cloud as fallback).
 */
public interface IotProtocolService {
    /** False when Matter does not take the send. */
    boolean sendToMatter(ChannelListener channel, QuecCallback callback, QuecIotChannelExtraData extra,
                         QuecDeviceModel device, int requestType, List<QuecIotDataPointsModel.DataModel> dataPoints);

    /** Adjusts the channels of a Matter device when this phone is a hub. */
    void adjustMatterDevice(QuecDeviceModel device);
}
