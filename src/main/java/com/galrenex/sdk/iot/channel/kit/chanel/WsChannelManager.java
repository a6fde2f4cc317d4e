/*
 * Connects device channels, keyed as productKey_deviceKey, to one shared MQTT client and moves
 * data both ways. Callers register devices through connectDevices, which connects or subscribes in
 * the background. Outgoing data is either sent as a JSON message or TTLV-encoded and published.
 * Two concurrent maps track each channel: a device waits in pendingDevices until the subscription
 * callback onPublished moves it to connectedDevices, and each connect, disconnect or error moves
 * all connected devices back to pending so they are subscribed again. The inner listener is
 * registered with the MQTT manager when the singleton is built; it decodes incoming JSON text or
 * TTLV bytes and forwards them to the ChannelListener.
 */
package com.galrenex.sdk.iot.channel.kit.chanel;

import app.iot.DeviceCommand;
import app.iot.MqttCallback;
import app.iot.MqttChannelManager;
import app.connect.WsConnectChangeDetector;
import app.log.Logger;

import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.basic.common.entity.QuecSimpleCallBack;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.basic.common.utils.ttlv.DecodeTools;
import com.galrenex.basic.common.utils.ttlv.TtlvEncoder;
import com.galrenex.basic.common.utils.ttlv.TtlvUtil;
import com.galrenex.basic.common.utils.ttlv.model.EncodeResult;
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel;
import com.galrenex.sdk.iot.channel.kit.IotChannelManager;
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotChannelExtraData;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel.DataModel;
import com.galrenex.sdk.mqtt.channel.api.QuecMqttMessageModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import decode.CommandCallback;
import org.json.JSONException;
import org.json.JSONObject;
import codec.DataCodec;

public class WsChannelManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile WsChannelManager instance;
    // 管理mqtt监听,获取mqtt连接和失败的状态
    WsConnectChangeDetector keepAliveTask;
    /**
     * Receives decoded data and connection-state changes. Every use checks it for null, so until
     * setListener is called, incoming data is dropped and onPublished does not move channels to
     * connected.
     */
    ChannelListener listener;
    /**
     * 未连接通道
     */
    Map<String, QuecDeviceModel> pendingDevices = new ConcurrentHashMap<>();
    /**
     * 已连接上的通道
     */
    Map<String, QuecDeviceModel> connectedDevices = new ConcurrentHashMap<>();
    /**
     * Holds the last non-null auth key seen for each channel id, for updateAuthKey to compare
     * against. closeChannel removes one entry and disconnectAll removes them all.
     */
    private final Map<String, String> authKeys = new ConcurrentHashMap<>();
    /**
     * Shared by all incoming TTLV messages; it is package-visible so the inner listener can reach
     * it through owner.
     */
    final DecodeTools decodeTools = new DecodeTools();
    private final TtlvEncoder encoder = new TtlvEncoder();
    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * constructor hands it to the keep-alive detector.
     */
    private final MqttCallback mqttListener = new WsMqttListener(this);

    private WsChannelManager() {
        pendingDevices.clear();
        // keepAliveTask is always null at this point, so the detector is always created here;
        // onPublished starts it.
        if (keepAliveTask == null) {
            keepAliveTask = new WsConnectChangeDetector(mqttListener);
        }
    }

    /**
     * The second null check, made under the class lock, stops two racing threads from both
     * constructing a manager. The MQTT callback is registered once, right after construction and
     * still inside the lock.
     */
    public static WsChannelManager getInstance() {
        if (instance == null) {
            synchronized (WsChannelManager.class) {
                if (instance == null) {
                    instance = new WsChannelManager();
                    MqttChannelManager.getInstance().setCallback(instance.mqttListener);
                }
            }
        }
        return instance;
    }

    /**
     * Only asks for a subscription for each device's pk and dk. The outcome arrives later through
     * onPublished or onFailure, which is where channel state changes. A null or empty map does
     * nothing.
     */
    final void subscribeDevices(Map<String, QuecDeviceModel> devices) {
        if (devices != null && devices.size() > 0) {
            for (Map.Entry<String, QuecDeviceModel> item : devices.entrySet()) {
                QuecDeviceModel device = item.getValue();

                logChannel(device.getChannelId(), "开始订阅");
                MqttChannelManager.getInstance().subscribe(device.getPk(), device.getDk());
            }
        }

    }

    final void logChannel(String channel, String msg) {
        logInfo("[" + channel + "] " + msg);
    }

    final void logInfo(String message) {
        Logger.info(WsChannelManager.class.getSimpleName(), message);
    }

    /**
     * Splits the channel at its first underscore, so "p1_dev_2" gives pk "p1" and dk "dev_2". A
     * channel with no underscore makes indexOf return -1, and substring then throws. Null or empty
     * data is logged and nothing is sent.
     */
    public void sendData(String channel, int cmd, List<DataModel> data, QuecIotChannelExtraData extraData, String qos, QuecSimpleCallBack listener) {
        logChannel(channel, "sendDataTopic cmd: " + TtlvUtil.INSTANCE.formatCommand(cmd));
        if (data == null || data.isEmpty()) {
            Logger.warn(WsChannelManager.class.getSimpleName(), "sendData: DataModel is null or empty! data:" + data);
            return;
        }
        int dividing = channel.indexOf("_");
        String pk = channel.substring(0, dividing);
        String dk = channel.substring(channel.indexOf("_") + 1);

        QuecMqttMessageModel msg = new QuecMqttMessageModel();
        msg.deviceKey = dk;
        msg.productKey = pk;
        String type;
        // cmd 19 sends a write with full values. Any other cmd with qos "sys" sends a status
        // request with full values, and with any other qos a read that carries only the data point
        // codes.
        if (cmd == 19) {
            type = DeviceCommand.writeAttr;
            msg.kv = DataCodec.toJsonArray(data).toString();
        } else {
            if ("sys".equals(qos)) {
                type = DeviceCommand.statusDevice;
                msg.kv = DataCodec.toJsonArray(data).toString();
            } else {
                type = DeviceCommand.readAttr;
                List<Object> keys = new ArrayList<>();
                for (DataModel model : data) {
                    keys.add(model.code);
                }
                msg.kv = GsonUtil.instance.toJson2(keys);
            }
        }
        msg.type = type;
        // The JSON message path is taken only when extra data asks for caching (cacheTime > 0) or
        // for JSON sending; otherwise the data falls through to TTLV encoding. On both paths a
        // null qos uses the plain send and "sys" uses the request/ack send. Any other qos value
        // sends nothing.
        if (extraData != null && (extraData.getCacheTime() > 0 || extraData.isSendJson())) {
            msg.msgId = extraData.getMsgId();
            msg.cacheTime = extraData.getCacheTime();
            // isCache is derived from cacheTime, so a call with isSendJson and cacheTime 0 sends
            // an uncached message.
            msg.isCache = extraData.getCacheTime() > 0;
            msg.isCover = extraData.isCover();
            if (qos == null) {
                MqttChannelManager.getInstance().sendMessage(msg, listener);
            } else if (qos.equals("sys")) {
                MqttChannelManager.getInstance().sendRequest(msg, listener);
            }
            // This return keeps the TTLV path below from sending the same data a second time.
            return;
        }
        // The TTLV payload is built from the caller's raw cmd and data; the type and kv chosen
        // above play no part in it.
        QuecTtlvCommandModel model = DataCodec.buildCommand(cmd, data);
        EncodeResult encodeResult = encoder.encode(model);
        if (qos == null) {
            MqttChannelManager.getInstance().publishWithCallback(pk, dk, encodeResult.getCmdData(), listener);
        } else {
            if (qos.equals("sys")) {
                MqttChannelManager.getInstance().publishAndAck(pk, dk, encodeResult.getCmdData(), listener);
            }
        }
    }

    /**
     * Invalidates the channel only when the stored key and the new key are both non-null and
     * differ. For example, stored "a" and new "b" invalidates and stores "b", while stored null
     * and new "b" only stores "b". A null new key leaves the stored key in place.
     */
    public void updateAuthKey(QuecDeviceModel deviceModel) {
        if (deviceModel == null) return;
        String channelId = deviceModel.getChannelId();
        String newKey = deviceModel.getAuthKey();
        String oldKey = authKeys.get(deviceModel.getChannelId());
        logChannel(channelId, "authKey new: " + newKey + " old: " + oldKey);
        if (newKey != null
                && oldKey != null
                && !newKey.equals(oldKey)) {
            logChannel(channelId, "authKey change! old: " + oldKey + " new: " + newKey);
            IotChannelManager.getInstance().onWsInvalid(channelId);
        }
        if (newKey != null) authKeys.put(channelId, newKey);
    }

    /**
     * Clears all tracked state at once but disconnects on a background thread. A later
     * onDisconnect therefore finds no connected channels to report, unless devices were added in
     * between.
     */
    public void disconnectAll() {
        pendingDevices.clear();
        connectedDevices.clear();
        authKeys.clear();
        ThreadUtils.runInBackground(() -> MqttChannelManager.getInstance().disconnect());
    }

    /**
     * Both branches add only channels that are not yet pending, so an existing pending entry keeps
     * its model; a channel that is already connected is added to pending too. A connected client
     * then subscribes the whole map passed in. A disconnected client only connects and relies on
     * onConnected to subscribe everything pending. Returns the singleton at once, before the
     * background work runs.
     */
    public WsChannelManager connectDevices(Map<String, QuecDeviceModel> devices) {
        ThreadUtils.runInBackground(() -> {
            // 如果mqtt已经连接好了,可能有多个设备需要链接,则订阅
            if (MqttChannelManager.getInstance().isConnected()) {
                // 加入未连接map中
                for (QuecDeviceModel item : devices.values()) {
                    if (!WsChannelManager.this.pendingDevices.containsKey(item.getChannelId())) {
                        WsChannelManager.this.pendingDevices.put(item.getChannelId(), item);
                    }
                }
                subscribeDevices(devices);
            } else {
                // 加入未连接map中
                for (QuecDeviceModel item : devices.values()) {
                    if (!WsChannelManager.this.pendingDevices.containsKey(item.getChannelId())) {
                        WsChannelManager.this.pendingDevices.put(item.getChannelId(), item);
                    }
                }

                // 如果没有链接,重新链接,连接mqtt
                MqttChannelManager.getInstance().connect();
            }
        });
        return instance;
    }

    /**
     * Removes the channel from all three maps before unsubscribing. A late onPublished for it then
     * finds no pending model and does not add it back as connected. The channel is split at its
     * first underscore, as in sendData.
     */
    public void closeChannel(String channel) {
        logChannel(channel, "closeChannel");
        pendingDevices.remove(channel);
        connectedDevices.remove(channel);
        authKeys.remove(channel);
        int dividing = channel.indexOf("_");
        String pk = channel.substring(0, dividing);
        String dk = channel.substring(channel.indexOf("_") + 1);
        MqttChannelManager.getInstance().unsubscribe(pk, dk);
    }


    /**
     * Returns the singleton so the call can be chained with connectDevices.
     */
    public WsChannelManager setListener(ChannelListener listener) {
        this.listener = listener;
        return instance;
    }

    /**
     * 发送事件要用'sys'
     */
    public void sendSysData(String channelId, int cmd, List<DataModel> data, QuecIotChannelExtraData extraData, QuecSimpleCallBack listener) {
        // Passing "sys" makes sendData choose the status request type and the request/ack send
        // variants.
        sendData(channelId, cmd, data, extraData, "sys", listener);
    }

    // Encodes a TTLV command and publishes it the same way as 'sys' data
    public void publishCommand(String channel, QuecTtlvCommandModel command, QuecSimpleCallBack listener) {
        int dividing = channel.indexOf("_");
        String pk = channel.substring(0, dividing);
        String dk = channel.substring(channel.indexOf("_") + 1);

        // Unlike sendData there is no qos branch here: the command is encoded with the true flag
        // and always sent through publishAndAck.
        EncodeResult model = encoder.encode(command, true);
        MqttChannelManager.getInstance().publishAndAck(pk, dk, model.getCmdData(), listener);
    }

    public void sendCommand(String channel, QuecTtlvCommandModel command, QuecSimpleCallBack listener) {
        int dividing = channel.indexOf("_");
        String pk = channel.substring(0, dividing);
        String dk = channel.substring(channel.indexOf("_") + 1);

        // Same encoding as publishCommand, but sent with publishWithCallback, the call sendData
        // uses for a null qos.
        EncodeResult model = encoder.encode(command, true);
        MqttChannelManager.getInstance().publishWithCallback(pk, dk, model.getCmdData(), listener);
    }


    public void startConnect() {
        Logger.info(WsChannelManager.class.getSimpleName(), "mqtt start connect");
        // isConnected is checked on the caller's thread to skip scheduling, and checked again in
        // the background because the client may have connected in between.
        if (MqttChannelManager.getInstance().isConnected()) return;
        ThreadUtils.runInBackground(() -> {
            if (MqttChannelManager.getInstance().isConnected()) {
                return;
            }
            MqttChannelManager.getInstance().connect();
        });
    }

    public void sendDeviceData(String channel, int command, List<DataModel> data, QuecIotChannelExtraData extraData, QuecSimpleCallBack listener) {
        // A null qos sends sendData down the plain, non-acknowledged send paths.
        sendData(channel, command, data, extraData, null, listener);
    }

    /**
     * onConnected, onDisconnect and onError are synchronized on this listener, so their bulk moves
     * between the two maps do not interleave with one another. onMessage, onFailure and
     * onPublished are not synchronized.
     */
    class WsMqttListener implements MqttCallback {
        final WsChannelManager owner;

        WsMqttListener(WsChannelManager manager) {
            owner = manager;
        }

        @Override
        public void onMessage(String productKey, String deviceKey, boolean isTtlvBytes, byte[] bytes) {
            // Payloads that are not TTLV bytes are read as UTF-8 JSON text.
            if (!isTtlvBytes) {
                String message = new String(bytes, StandardCharsets.UTF_8);
                // resCode stays 0 when the text is not valid JSON or has no code field, so such a
                // message still goes on to be parsed and forwarded.
                int resCode = 0;
                owner.logInfo("ws mqtt message=" + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    resCode = jsonObject.optInt("code");
                } catch (JSONException e) {
                    Logger.error(WsChannelManager.class.getSimpleName(), e);
                }
                // A code of 4007 ends handling here; the message is logged and never reaches the
                // listener.
                if (resCode == 4007) {
                    owner.logInfo("device not bound");
                    return;
                }
                if (owner.listener != null) {
                    QuecIotDataPointsModel data = DataCodec.parseMessage(message, productKey, deviceKey);
                    // The channel is rebuilt from the parsed pk and dk, not from the arguments.
                    String channel = data.pk + "_" + data.dk;
                    owner.listener.onDataReceived(channel, ChannelType.QuecIotChannelTypeWS, data);
                }
            } else {
                // TTLV bytes go to the decoder together with a callback that carries this
                // message's pk and dk, so the channel can be rebuilt when a command is decoded.
                owner.decodeTools.decode(bytes, new WsCommandCallback(this, productKey, deviceKey));
            }
        }

        /**
         * Every connected device becomes pending, and the whole pending map is subscribed again in
         * the background. Each successful subscription then moves its channel back to connected
         * through onPublished.
         */
        @Override
        synchronized public void onConnected() {
            // 如果链接就转移,未链接上的转移到未链接的地方
            owner.pendingDevices.putAll(owner.connectedDevices);
            owner.connectedDevices.clear();
            owner.logInfo("ws mqtt onConnected");
            ThreadUtils.runInBackground(() -> {
                owner.subscribeDevices(owner.pendingDevices);
            });
        }

        @Override
        synchronized public void onDisconnect() {
            Logger.warn(WsChannelManager.class.getSimpleName(), "ws mqtt onDisconnect");
            // 所有之前链接的通道都要改变为未链接状态
            for (String channel : owner.connectedDevices.keySet()) {
                // The listener is told about each connected channel before the maps change, so it
                // sees exactly the channels that were connected.
                if (owner.listener != null) owner.listener.onConnectStateChanged(channel, ChannelType.QuecIotChannelTypeWS, false, "ws onDisconnect");
            }
            // putAll runs before clear, so no device model is lost; a channel present in both maps
            // keeps the connected map's model.
            owner.pendingDevices.putAll(owner.connectedDevices);
            owner.connectedDevices.clear();
        }

        @Override
        public void onFailure(String pk, String dk, Throwable err) {
            String channel = pk + "_" + dk;
            owner.logChannel(channel, "ws mqtt onSubscribedFail");
            // A failure whose message is exactly "client is not connected" is only logged, because
            // onConnected subscribes pending channels again. Any other failure invalidates the
            // channel on the main thread after 500 ms.
            if ("client is not connected".equals(err.getMessage())) {
                owner.logChannel(channel, "client is not connected, waiting connect...");
                return;
            }
            owner.logChannel(channel, "onWsInValid");
            ThreadUtils.runOnMainThreadDelayed(500, () -> IotChannelManager.getInstance().onWsInvalid(channel));
        }

        @Override
        synchronized public void onError(Throwable error) {
            Logger.error(WsChannelManager.class.getSimpleName(), "ws mqtt onConnectFailed: " + error);
            // 如果链接,就转化为未链接,其他不变
            for (String channel : owner.connectedDevices.keySet()) {
                // Same state handling as onDisconnect: each connected channel is reported as
                // disconnected, then all of them move to pending.
                if (owner.listener != null) owner.listener.onConnectStateChanged(channel, ChannelType.QuecIotChannelTypeWS, false, "ws onConnectFailed fail");
            }
            owner.pendingDevices.putAll(owner.connectedDevices);
            owner.connectedDevices.clear();
        }

        @Override
        public void onPublished(String pk, String dk) {
            // The keep-alive detector is started on every subscription callback, whatever the
            // channel and even when no listener is set.
            if (owner.keepAliveTask != null) {
                owner.keepAliveTask.start();
            }
            // Without a listener the channel stays pending and is not marked as subscribed.
            if (owner.listener != null) {
                // 将新的通道加入已链接
                String channel = pk + "_" + dk;
                QuecDeviceModel deviceModel = owner.pendingDevices.get(channel);
                // Only a pending channel moves to connected. A channel removed by closeChannel is
                // absent here and stays out of connectedDevices, although its status is still
                // marked as subscribed.
                if (deviceModel != null) {
                    owner.connectedDevices.put(channel, deviceModel);
                    owner.pendingDevices.remove(channel);
                }
                owner.logInfo("ws mqtt onSubscribed channel:" + channel);
                IotChannelManager.getInstance().getChannelStatus(channel).setSubscribed(true);
            }
        }

        /**
         * Bound to the pk and dk of a single incoming TTLV message.
         */
        class WsCommandCallback implements CommandCallback {
            final WsMqttListener outer;
            final String productKey;
            final String deviceKey;

            WsCommandCallback(WsMqttListener listenerOuter, String productKey, String deviceKey) {
                this.outer = listenerOuter;
                this.productKey = productKey;
                this.deviceKey = deviceKey;
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onCommandReceived(QuecTtlvCommandModel model) {
                // Built from the pk and dk that were passed to onMessage.
                String channel = productKey + "_" + deviceKey;
                outer.owner.logChannel(channel, "model: " + TtlvUtil.INSTANCE.toLogString(model));
                if (outer.owner.listener == null) {
                    return;
                }
                QuecIotDataPointsModel data;
                // Both branches forward to the listener; they differ only in which DataCodec
                // decoder builds the data points.
                if (model.getCmd() == 28726) { // response to thing-model data sent to the device
                    data = DataCodec.decodeModelResponse(channel, ChannelType.QuecIotChannelTypeWS, model);
                    outer.owner.listener.onDataReceived(channel, ChannelType.QuecIotChannelTypeWS, data);
                    Logger.info("QuecWsChannelManager", "收到设备物模型数据下发响应,暂时没做处理,channelId=" + GsonUtil.instance.toJson2(data));
                } else {
                    data = DataCodec.decodeCommand(channel, ChannelType.QuecIotChannelTypeWS, model);
                    outer.owner.listener.onDataReceived(channel, ChannelType.QuecIotChannelTypeWS, data);
                }
            }
        }
    }
}
