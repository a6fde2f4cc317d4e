/*
 * Sends data point reads and writes to a device over its WebSocket channel and blocks until an ack
 * or a timeout decides the result. The connection hooks inherited from BaseSession do nothing
 * beyond logging, and isOnline always reports true, so reconnect checks depend only on the host's
 * availability. send picks one of two wire forms: a JSON model through
 * MqttChannelManager.sendModel when the extra data asks for caching or JSON, or otherwise a
 * TTLV-encoded command published by product and device key.
 */
package app.ws;

import codec.DataCodec;
import app.config.ConnectOptions;
import app.iot.DeviceCommand;
import app.iot.MqttChannelManager;
import app.log.Logger;
import app.platform.NetworkSessionHost;
import app.protocol.Protocol;
import send.SendResult;
import app.session.BaseSession;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.basic.common.utils.ttlv.TtlvHelper;
import com.galrenex.basic.common.utils.ttlv.model.EncodeResult;
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel;
import com.galrenex.sdk.iot.channel.kit.IotChannelManager;
import com.galrenex.sdk.iot.channel.kit.constaint.QuecIotChannelTypeMask;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;
import com.galrenex.sdk.iot.protocol.inter.device.Device;
import com.galrenex.sdk.iot.protocol.inter.model.data.MessageModel;
import com.galrenex.sdk.mqtt.channel.api.QuecMqttMessageModel;

import iot.protocol.manager.IotProtocolManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WsSession extends BaseSession {

    private TtlvHelper ttlvHelper = new TtlvHelper();

    /**
     * BaseSession uses this host for registration, availability checks and release after connect.
     */
    public WsSession(Device device) {
        super(Protocol.Q_WS, device, new NetworkSessionHost(QuecBaseApp.getInstance()));
    }


    @Override
    public void doConnect(long connectMode, long connectTime, long autoReconnectInterval, long heartBeatInterval, ConnectOptions args) {
        Logger.info("WsSession", "onConnect");
    }

    @Override
    public SendResult send(MessageModel message, long timeout) {
        boolean status;
        if (IotChannelManager.getInstance().hasChannelType(device.getChannelId(), QuecIotChannelTypeMask.getChannelTypeWs())) {
            QuecMqttMessageModel mqttMessageModel = new QuecMqttMessageModel();
            mqttMessageModel.deviceKey = device.getDk();
            mqttMessageModel.productKey = device.getPk();
            String cmdType = "";
            if (message.action == QuecIotDataPointsModel.DataPointAction.QuecIotDataPointActionREAD_ATTR) {
                // A read sends only the requested codes as a JSON list: codes a and b give
                // ["a","b"]. Any other action sends the full points through DataCodec.
                cmdType = DeviceCommand.readAttr;
                List<String> strings = new ArrayList<>();
                for (QuecIotDataPointsModel.DataModel dp : message.dps) {
                    strings.add(dp.code);
                }
                mqttMessageModel.kv = GsonUtil.INSTANCE.toJson(strings);
            } else {
                JSONArray kvJson = DataCodec.toJsonArray(message.dps);
                cmdType = DeviceCommand.writeAttr;
                mqttMessageModel.kv = kvJson.toString();
            }
            mqttMessageModel.type = cmdType;
            // The model's monitor is held from before the send until the wait, so an ack that
            // arrives at once cannot notify before the wait has started.
            synchronized (mqttMessageModel) {
            // The JSON path keeps the caller's msgId and copies the caching flags; any cache time
            // above zero marks the message for caching.
            if (message.extraData != null && (message.extraData.getCacheTime() > 0 || message.extraData.isSendJson())) {
                mqttMessageModel.msgId = message.extraData.getMsgId();

                mqttMessageModel.cacheTime = message.extraData.getCacheTime();
                //如果有延时 则缓存ws数据
                mqttMessageModel.isCache = message.extraData.getCacheTime() > 0;
                mqttMessageModel.isCover = message.extraData.isCover();
                // Registered before sending so an immediate reply finds its entry. The key is a
                // plain string join: channel "c7" and msgId 42 give "c742".
                IotProtocolManager.getInstance().putPendingAck(device.getChannelId() + mqttMessageModel.msgId, mqttMessageModel);
                Logger.info(this.getSessionName(), device.getChannelId() + " send ws " + mqttMessageModel.msgId + " " + mqttMessageModel.kv);
                MqttChannelManager.getInstance().sendModel(mqttMessageModel);
            } else {
                // The binary path uses command code 17 for reads and 19 for any other action.
                QuecTtlvCommandModel quecTtlvCommandModel = DataCodec.buildCommand(message.action == QuecIotDataPointsModel.DataPointAction.QuecIotDataPointActionREAD_ATTR ? 17 : 19, message.dps);
                EncodeResult encode = TtlvHelper.getInstance().encode(quecTtlvCommandModel);
                // The id is cut to its low 16 bits, so 70000 becomes 4464.
                mqttMessageModel.msgId = TtlvHelper.getInstance().nextMsgId() & 0xffff;
                IotProtocolManager.getInstance().putPendingAck(device.getChannelId() + mqttMessageModel.msgId, mqttMessageModel);
                MqttChannelManager.getInstance().publish(device.getPk(), device.getDk(), encode.getCmdData());
            }

            try {
                // Returns on notify or after timeout milliseconds, whichever comes first; the
                // result is then read from the pending-ack store, not from how the wait ended. A
                // timeout of 0 waits with no limit, and a negative one throws, giving 301.
                mqttMessageModel.wait(timeout);
            } catch (Exception e) {
                return new SendResult(301);
            }
            }
            try {
                // Looks up the entry by the same channel-plus-msgId key used when it was
                // registered.
                status = IotProtocolManager.getInstance().consumeAckResult(device.getChannelId() + mqttMessageModel.msgId);
                Logger.info(this.getSessionName(), device.getChannelId() + " send ws " + mqttMessageModel.msgId + "  ack received " + status);
                if (status) {
                    return new SendResult(0);
                } else {
                    return new SendResult(302);
                }
            } catch (Exception e) {
                return new SendResult(301);
            }


        } else {
            Logger.info(this.getSessionName(), device.getChannelId() + " send ws error: ERROR_SESSION_OFFLINE");

            return new SendResult(105);
        }
    }

    @Override
    public void doPrepare(long connectTime) {

    }

    @Override
    public void doInit() {
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getSessionName() {
        return "WsSession";
    }

    @Override
    public void doCleanup() {

    }

    @Override
    public boolean shouldAutoReconnect(boolean reconnect) {
        return true;
    }
}
