/*
 * Sends datapoint read and write requests for Matter devices through a protocol dispatcher, and
 * passes incoming messages and acknowledgements back to callers. sendToMatter checks the hub flag
 * and the device's Matter info, builds a MessageModel from the request type, and hands it to
 * sendDataPoints. sendDataPoints queues a request with a Matter route, adds a websocket route for
 * cloud-routed devices, and reports the outcome to the supplied callback. MessageEvents from
 * EventBus go to the channel listener last stored by sendToMatter. A pending-ack map lets
 * putPendingAck register a message, onAckReceived record its status and wake waiters, and
 * consumeAckResult read the status and drop the entry.
 */
package iot.protocol.manager;

import app.log.Logger;
import app.session.ChannelSessionFactory;

import callback.QuecCallback;

import kotlin.Unit;
import common.ValuePair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ids.MessageIdGenerator;

import app.protocol.ConnectParams;
import app.protocol.Protocol;
import protocol.SendCallback;

import protocolapi.IotProtocolService;

import routing.RoutePriority;

import send.SendRequest;
import send.SendResult;

import services.HubService;
import devicemodule.ServiceRegistry;

import transport.TransportProvider;

import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.sdk.iot.channel.kit.chanel.ChannelListener;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotChannelExtraData;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;
import com.galrenex.sdk.iot.channel.kit.model.QuecWebSocketAckMessageBean;
import com.galrenex.sdk.iot.protocol.inter.device.Device;
import com.galrenex.sdk.iot.protocol.inter.model.data.MessageEvent;
import com.galrenex.sdk.iot.protocol.inter.model.data.MessageModel;
import com.galrenex.sdk.matter.api.MatterInfo;
import com.galrenex.sdk.mqtt.channel.api.QuecMqttMessageModel;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.ThreadMode;

public class IotProtocolManager implements IotProtocolService {

    ProtocolClient dispatcher;
    private ChannelListener channel;
    /**
     * Holds each pending message with its ack status. The status starts false and becomes true
     * only when an ack with status "succ" arrives. onAckReceived looks entries up by topic
     * followed by message id, so putPendingAck callers must build keys the same way.
     */
    private ConcurrentHashMap<String, ValuePair<QuecMqttMessageModel, Boolean>> pendingAcks = new ConcurrentHashMap<>();


    /**
     * Every instance built here registers with the default EventBus, so its onEvent receives each
     * posted MessageEvent.
     */
    public IotProtocolManager() {
        EventBus.getDefault().register(this);
        dispatcher = new ProtocolClient.Builder()
                .transport( new TransportProvider())
                .sessionFactory(new ChannelSessionFactory())
                .build();
    }

    // True unless the device carries Matter info marked as native.
    private boolean isRoutedToCloud(QuecDeviceModel quecDeviceModel) {
        // Traced cases: null extras or no "matter" entry gives true. isNative 0 gives false.
        // isNative 1 gives true.
        return (quecDeviceModel.getExtras() != null
                && quecDeviceModel.getExtras().get("matter") != null
                ? ((MatterInfo) quecDeviceModel.getExtras().get("matter")).isNative != 0 : true);
    }

    private void sendDataPoints(QuecDeviceModel quecDeviceModel, MessageModel messageModel, QuecCallback dataPointsPublishCallback, QuecIotChannelExtraData extra) {
        boolean routeCloud = isRoutedToCloud(quecDeviceModel);
        // The same extra data goes on both the message and the request, so either side can read
        // it.
        messageModel.extraData = extra;
        SendRequest.Builder singleSendBuilder = new
                SendRequest.Builder()
                .device(new Device(quecDeviceModel))
                .message(messageModel)
                .extraData(extra)
                .callback(dataPointsPublishCallback);
        // Matter is always tried; cloud-routed devices fail fast on it and fall back to the websocket route.
        singleSendBuilder.addRoute(2, Protocol.MATTER,
                routeCloud? RoutePriority.PRIORITY_FAST_FAIL : RoutePriority.PRIORITY_DEFAULT);

        // Without this route, a device with isNative 0 has only the Matter route, at default
        // priority.
        if(routeCloud) {
            singleSendBuilder.addRoute(1, Protocol.Q_WS,
                    RoutePriority.PRIORITY_DEFAULT);
        }

        dispatcher.newCall(singleSendBuilder.build())
                .enqueue(new SendCallback() {
                    @Override
                    public void onResponse(ConnectParams connectParams, SendResult sendResult) throws IOException {
                        // With a null callback, the send still happens but its outcome is dropped.
                        if (dataPointsPublishCallback != null) {
                            if (sendResult.isSuccessful()) {
                                dataPointsPublishCallback.onSuccess(null);
                            } else {
                                // Any unsuccessful result becomes a failure with code -1, and the
                                // text is the channel id followed by the result message.
                                dataPointsPublishCallback.onFailure(new
                                        QuecResult<>(false, Unit.INSTANCE,
                                        -1, quecDeviceModel.getChannelId() + "send dps error " + sendResult.message()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(ConnectParams connectParams, IOException exception) {
                        if (dataPointsPublishCallback != null) {
                            dataPointsPublishCallback.onFailure(new QuecResult<>(false, Unit.INSTANCE,
                                    -1, quecDeviceModel.getChannelId() + "send dps error " + exception.getMessage()));
                        }
                    }
                });
    }

    private void setChannel(ChannelListener channelListener) {
        this.channel = channelListener;
    }

    /**
     * Request type 17 maps to a read and 19 to a write. Any other value returns null, so
     * sendToMatter sends nothing yet still returns true.
     */
    private MessageModel buildMessage(QuecDeviceModel device, int requestType, long msgId, List<QuecIotDataPointsModel.DataModel> dataPoints) {
        switch (requestType) {
            case 17:
                return new MessageModel(msgId, device, QuecIotDataPointsModel.DataPointAction.QuecIotDataPointActionREAD_ATTR, dataPoints);
            case 19:
                return new MessageModel(msgId, device, QuecIotDataPointsModel.DataPointAction.QuecIotDataPointActionWRITE_ATTR, dataPoints);
        }
        return null;
    }

    private boolean hasMatterInfo(QuecDeviceModel quecDeviceModel) {
        if (quecDeviceModel == null) {
            return false;
        }
        return quecDeviceModel.getExtras() != null
                && quecDeviceModel.getExtras().get("matter") != null;
    }

    public static IotProtocolManager getInstance() {
        return InstanceHolder.instance;
    }

    public void adjustMatterDevice(QuecDeviceModel device) {
        boolean isHub = ServiceRegistry.get(HubService.class).isHub();
        if (isHub) {
            // Nothing changes unless this runs on a hub and the device has Matter info.
            if (device.getExtras() != null && device.getExtras().get("matter") != null) {
                MatterInfo matterInfo = (MatterInfo) device.getExtras().get("matter");
                // Clears capability bits 2 and 4.
                device.setCapabilitiesBitmask(device.getCapabilitiesBitmask()&~6);
                // Matter devices with isNative 0 are also set to online status 0.
                if (matterInfo.isNative == 0) {
                    device.setOnlineStatus(0);
                }
            }
        }
    }

    /**
     * Returns the stored status and removes the entry. It returns false both when no entry exists
     * and when no success ack has arrived yet, so callers cannot tell those cases apart.
     */
    public boolean consumeAckResult(String msgId) {
        ValuePair<QuecMqttMessageModel, Boolean> entry = pendingAcks.get(msgId);
        if (entry != null) {
            pendingAcks.remove(msgId);
            return entry.getSecond();
        }
        return false;
    }


    /**
     * The instance is created when getInstance first loads this holder class, and class
     * initialisation runs only once.
     */
    private static class InstanceHolder {
        private static IotProtocolManager instance = new IotProtocolManager();
    }

    public boolean sendToMatter(ChannelListener channel, QuecCallback dataPointsPublishCallback, QuecIotChannelExtraData extra, QuecDeviceModel device, int requestType, List<QuecIotDataPointsModel.DataModel> dataPoints) {
        // Returns false without sending when this is not a hub.
        boolean hasHub = ServiceRegistry.get(HubService.class).isHub();
        if (!hasHub) {
            return false;
        }
        // The listener is replaced before the Matter check, so it changes even when this call then
        // returns false.
        setChannel(channel);
        if (!hasMatterInfo(device)) {
            return false;
        }
        MessageModel messageModel = buildMessage(device, requestType, MessageIdGenerator.next(), dataPoints);
        if (messageModel != null) {
            sendDataPoints(device, messageModel, dataPointsPublishCallback, extra);
        }
        return true;
    }

    /**
     * BACKGROUND mode keeps this handler off the main thread. The message is forwarded only once
     * sendToMatter has set a listener.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(MessageEvent messageEvent) {
        Logger.log("IotProtocolManager", "onEvent " + messageEvent);
        if (channel != null && messageEvent.model != null) {
            // The channel id comes from the device inside the event's model.
            channel.onMessage(messageEvent.model.device.getChannelId(), messageEvent.model.channelType, messageEvent.model);
        }
    }

    public void putPendingAck(String msgId, QuecMqttMessageModel messageModel) {
        // Ack status stays false until onAckReceived records a result for this key.
        pendingAcks.put(msgId, new ValuePair<>(messageModel, false));

    }

    // Stores the ack status for the pending message and wakes any thread waiting on it.
    public void onAckReceived(String topic, String message) {
        // The payload is parsed as JSON into the ack bean.
        QuecWebSocketAckMessageBean wsMessageBean = GsonUtil.instance.fromJson2(message, QuecWebSocketAckMessageBean.class);
        // Builds the same topic-plus-msgId key that putPendingAck callers use.
        String key = topic + "" + wsMessageBean.getMsgId();
        boolean result = wsMessageBean.getStatus().equals("succ");
        ValuePair<QuecMqttMessageModel, Boolean> entry = pendingAcks.get(key);
        // Acks for unknown keys are ignored.
        if (entry != null) {
            // The new pair keeps the same message object, so a thread waiting on that object still
            // holds the lock object that notifyAll uses.
            pendingAcks.put(key, new ValuePair<>(entry.getFirst(), result));
            synchronized (entry.getFirst()) {
                entry.getFirst().notifyAll();
            }
        }
    }

}
