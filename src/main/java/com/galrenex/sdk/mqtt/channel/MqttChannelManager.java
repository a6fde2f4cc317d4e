/*
 * Single shared MQTT-over-WebSocket channel. connect reads the stored user id and session token
 * and opens one client, and a ConnectionListener feeds client events back into this object. While
 * disconnected, a Timer calls connect every 5 s. Token errors trigger a user-info request, at most
 * maxTokenRetry times before the timer stops. Each subscribed device gets a TopicChannel in
 * channels, which every send method looks up. clearState drops all channels after any disconnect,
 * failure or token error, so devices must be subscribed again.
 */
package com.galrenex.sdk.mqtt.channel;

import kotlin.Unit;

import app.http.AuthService;
import app.iot.MqttCallback;
import app.iot.MqttChannel;
import app.log.Logger;

import preference.PreferenceStore;

import session.AccountSession;

import mqtttopic.TopicHelper;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.entity.QuecSimpleCallBack;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.sdk.mqtt.channel.api.QuecMqttMessageModel;

import mqttclient.ConnectionState;
import mqttclient.MqttWebSocketClient;

import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import android.text.TextUtils;

/**
 * MQTT 通道管理器（单例），负责与 MQTT 服务器建立连接、管理订阅、发送消息以及处理接收到的消息。
 * 该类不直接绑定到具体的主题（Topic），而是管理多个主题通道对象 TopicChannel，实现一个连接多个主题的复用。
 */
public class MqttChannelManager implements MqttChannel {
    /**
     * 统一的日志标签
     */
    static final String TAG = "QuecMqttChannelManager";
    /**
     * mqtt 连接状态监听器
     */
    MqttCallback listener;
    /**
     * Mqtt 客户端
     */
    final MqttWebSocketClient client = new MqttWebSocketClient();
    /**
     * 已订阅的主题通道 { productKey_deviceKey : TopicChannel }
     */
    private final ConcurrentHashMap<String, TopicChannel> channels = new ConcurrentHashMap<>();
    /**
     * 主题在线状态消息对应的缓存消息
     */
    final ConcurrentHashMap<String, byte[]> onlineStatusCache = new ConcurrentHashMap<>();
    /**
     * 断联重连定时器
     */
    Timer reconnectTimer;
    /**
     * 自动重连标志
     */
    private volatile boolean autoReconnect = true;

    /**
     * Counts timer-driven connect attempts since the last cancelReconnect or confirmed connect; it
     * is only logged.
     */
    int reconnectCount = 0;

    /**
     * Counts refreshTokenAndReconnect calls since the last confirmed connect and is compared with
     * maxTokenRetry.
     */
    int tokenFailCount = 0;

    /**
     * With 1, the first token error fetches user info, and the second in a row stops the timer
     * because count 2 > 1.
     */
    private int maxTokenRetry = 1;

    /**
     * Set by connect from the stored "uid", cleared by clearState, and passed to the common-topic
     * subscription.
     */
    String userId = null;


    /**
     * Only InstanceHolder creates an instance, so the foreground listener is registered once.
     * QuecBaseApp must already exist when getInstance is first called.
     */
    private MqttChannelManager() {
        QuecBaseApp.getInstance().addOnAppStateChangeListener(new ForegroundListener(this));
    }

    public static MqttChannelManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 开始断联重连,定时器已存在时不重复创建
     */
    final synchronized void startReconnect() {

        Logger.d(TAG, "startReconnect, isAutoReconnect: " + autoReconnect + " ,timer: " + (reconnectTimer == null));
        // After disconnect() clears autoReconnect this does nothing, so reconnecting stays off
        // until connect is called again.
        if (autoReconnect && reconnectTimer == null) {
            reconnectTimer = new Timer();
            // Runs on the Timer's own thread with no initial delay. It keeps running after a
            // successful connect until onConnected's delayed task cancels it.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (client.getState() == ConnectionState.DISCONNECT) {
                        reconnectCount++;
                        Logger.d(TAG, "ws over mqtt reconnect: " + reconnectCount);
                        connect();
                    }
                }
            };
            // 每 5 秒检查一次，断开时重连
            reconnectTimer.schedule(task, 0L, 5000L);
        }
    }

    final void log(String msg) {
        Logger.i(TAG, msg);
    }

    /**
     * 重启断联定时器
     */
    final synchronized void restartReconnect() {
        log("restartReconnect");
        // Cancelling first nulls reconnectTimer and resets reconnectCount, so startReconnect
        // builds a fresh timer whose first check is immediate.
        cancelReconnect();
        startReconnect();
    }

    private void failWithError(QuecSimpleCallBack back, Throwable e) {
        // A null error maps to code -3 with a fixed message.
        if (e != null) {
            back.onResult(new QuecResult<>(e));
        } else {
            back.onResult(new QuecResult<>(false, null, -3, "unknown error!"));
        }
    }

    /**
     * 获取新的token，刷新client
     */
    final void refreshTokenAndReconnect() {
        // tokenFailCount only returns to 0 in onConnected, so repeated token errors add up across
        // attempts.
        tokenFailCount += 1;
        if (maxTokenRetry < tokenFailCount) {
            // Only the timer stops; autoReconnect stays true, so a later disconnect or failed
            // connect starts it again.
            cancelReconnect();
            return;
        }
        network
                .HeaderManager.getInstance()
                .create(AuthService.class).fetchUserInfo(new IHttpCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.i(TAG, "websocket refreshNewToken queryUserInfo--:" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            // Any other code starts nothing here, but a parse error or a request
                            // error restarts the timer.
                            if (code == 200) {
                                //再次建立连接
                                startReconnect();
                            }
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                            startReconnect();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.e(throwable.getMessage());
                        startReconnect();
                    }
                });
    }

    /**
     * 获取主题通道管理器
     */
    private void withManager(String productKey, String deviceKey, QuecSimpleCallBack back, ManagerConsumer consumer) {
        // On a miss the consumer never runs and back gets code -2. On a hit, back is left for the
        // consumer to call.
        String key = buildKey(productKey, deviceKey);
        TopicChannel manager = channels.get(key);
        if (manager == null) {
            logManager(key, "manager is null!");
            back.onResult(new QuecResult<>(false, null, -2, "manager is null!"));
            return;
        }
        consumer.accept(manager);
    }

    /**
     * 通道日志
     */
    final void logManager(String key, String msg) {
        log("[" + key + "] " + msg);
    }

    /**
     * Leaves the timer, autoReconnect, tokenFailCount and listener untouched; all subscriptions
     * and cached online states are lost.
     */
    final void clearState() {
        userId = null;
        channels.clear();
        client.reset();
        onlineStatusCache.clear();
    }

    private interface ManagerConsumer {
        void accept(TopicChannel manager);
    }

    @Override
    public synchronized void connect() {
        // Any state other than DISCONNECT makes this a no-op, so timer ticks while connected do
        // nothing.
        if (client.getState() != ConnectionState.DISCONNECT) {
            return;
        }
        // Set before the credential check, so calling connect re-enables reconnecting even when it
        // returns early.
        autoReconnect = true;
        //保存在本地中的mqtt用户id
        userId = PreferenceStore.getInstance().getString("uid", "");
        String token = AccountSession.getToken();
        // When reached from the timer, this silent return leaves the timer polling, so the connect
        // is retried every 5 s until both values are stored.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            return;
        }
        String password = TopicHelper.buildPassword(userId);
        String clientId = AccountSession.getClientId();
        // Each attempt installs a fresh ConnectionListener, so its generation counter starts from
        // 0.
        client.setListener(new ConnectionListener(this));
        client.connect(clientId, password, null, token);

    }

    @Override
    public void release() {
        // Only starts the reconnect timer when allowed and none exists; it neither disconnects nor
        // clears state.
        startReconnect();
    }

    @Override
    public void disconnect() {
        // autoReconnect goes false first, so any startReconnect call, including one from
        // ConnectionListener.onDisconnect, creates no timer.
        autoReconnect = false;
        cancelReconnect();
        client.disconnect();
        clearState();
    }

    @Override
    public boolean isConnected() {
        return client.isConnected();
    }

    @Override
    public void subscribe(String productKey, String deviceKey) {
        // Same format as buildKey. The channel is created once and reused by later subscribes and
        // sends.
        String key = productKey + "_" + deviceKey;
        logManager(key, "subscribe");

        TopicChannel manager = channels.get(key);
        if (manager == null) {
            manager = new TopicChannel(client, productKey, deviceKey);
            channels.put(key, manager);
        }
        manager.subscribe((subOk, excp) -> {
            if (subOk) {
                logManager(key, "onSubscribeSuccess");
                // Reading listener once into a local keeps the null check and the call on the same
                // object, even if setCallback runs concurrently.
                MqttCallback mqttCallback = listener;
                if (mqttCallback != null) {
                    mqttCallback.onPublished(productKey, deviceKey);
                }
            } else {
                logManager(key, "onSubscribeFailed: " + excp);
                MqttCallback mqttCallback = listener;
                if (mqttCallback != null) {
                    mqttCallback.onFailure(productKey, deviceKey, excp);
                }
            }
            return null;
        }, () -> {
            //当前该设备已经订阅过了,直接将订阅成功返回
            logManager(key, "之前已经订阅,直接返回");
            if (listener != null) {
                listener.onPublished(productKey, deviceKey);
            }
            //返回在线状态
            byte[] cacheBuf = onlineStatusCache.get(TopicHelper.getCacheKey(TopicHelper.getTopic(productKey, deviceKey)));
            if (listener != null && cacheBuf != null) {
                String cacheStr = new String(cacheBuf, StandardCharsets.UTF_8);
                logManager(key, " 返回在线缓存状态：" + cacheStr);
                listener.onMessage(productKey, deviceKey, false, cacheBuf);
            }
            return null;
        });
    }


    @Override
    public void unsubscribe(String productKey, String deviceKey) {
        // On a miss only a log line is written; on a hit TopicChannel.close runs before the
        // channel is removed.
        withManager(productKey, deviceKey, r -> {
            if (!r.isSuccess()) {
                Logger.i(TAG, "unsubscribe: find manager fail");
            }
        }, TopicChannel::close);
        // The cache entry and map entry are removed whether or not a channel was found.
        String key = buildKey(productKey, deviceKey);
        String topic = TopicHelper.getTopic(productKey, deviceKey);
        onlineStatusCache.remove(TopicHelper.getCacheKey(topic));
        channels.remove(key);

    }

    /**
     * 发送指定类型对象到云端的某个设备
     *
     * @param model    需要发送的对象实例
     * @param callback 结果回调
     */
    @Override
    public void sendMessage(QuecMqttMessageModel model, QuecSimpleCallBack callback) {
        withManager(model.productKey, model.deviceKey, callback, (manager) -> {
            // On success the model is serialized to JSON and sent to the send topic; on failure
            // the callback gets e, or code -3 if e is null.
            manager.ensureChannel(false, (f, e) -> {
                if (f) {
                    String jsonMessage = GsonUtil.INSTANCE.toJson2(model);
                    //表示获取到topic
                    String topic = TopicHelper.getSendTopic(model.productKey, model.deviceKey);
                    client.sendData(topic, jsonMessage, callback);
                } else {
                    failWithError(callback, e);
                }
                return Unit.INSTANCE;
            });
        });

    }

    /**
     * 发送指定类型对象到云端的某个设备
     *
     * @param model    需要发送的对象实例
     * @param callback 结果回调
     */
    @Override
    public void sendRequest(QuecMqttMessageModel model, QuecSimpleCallBack callback) {
        withManager(model.productKey, model.deviceKey, callback, (manager) -> {
            // The message goes to the request topic whatever prepare reports; f and e are not
            // read.
            manager.prepare(false, (f, e) -> {
                String jsonMessage = GsonUtil.INSTANCE.toJson2(model);
                //表示获取到topic
                String topic = TopicHelper.getRequestTopic(model.productKey, model.deviceKey);
                client.sendData(topic, jsonMessage, callback);
                return Unit.INSTANCE;
            });
        });
    }

    @Override
    public void setCallback(MqttCallback callback) {
        this.listener = callback;
    }

    /**
     * 发送二进制数据
     */
    @Override
    public void publish(String productKey, String deviceKey, byte[] msg) {
        // The result is only logged.
        publishWithCallback(productKey, deviceKey, msg, f -> {
            Logger.i(TAG, "sendTtlvData: " + f.isSuccess());
        });
    }

    /**
     * 发送指定对象到云端的某个设备，结果仅记录日志
     */
    @Override
    public void sendModel(QuecMqttMessageModel model) {
        sendMessage(model, r -> {
            Logger.i(TAG, "sendMessage: " + r.isSuccess());
        });
    }


    /**
     * 发送ttlv 格式数据
     */
    @Override
    public void publishWithCallback(String productKey, String deviceKey, byte[] msg, QuecSimpleCallBack callback) {
        withManager(productKey, deviceKey, callback, (manager) -> {
            // Passes true where sendMessage passes false. The raw bytes go to the reply topic
            // unchanged.
            manager.ensureChannel(true, (f, e) -> {
                if (f) {
                    String topic = TopicHelper.getReplyTopic(productKey, deviceKey);
                    client.sendBytes(topic, msg, callback);
                } else {
                    failWithError(callback, e);
                }
                return Unit.INSTANCE;
            });
        });
    }

    /**
     * 发送 Ttlv 数据
     */
    @Override
    public void publishAndAck(String productKey, String deviceKey, byte[] msg, QuecSimpleCallBack callback) {
        withManager(productKey, deviceKey, callback, (manager) -> {
            // Like sendRequest, this sends to the ack topic without reading prepare's outcome.
            manager.prepare(false, (f, e) -> {
                //表示获取到topic
                String topic = TopicHelper.getAckTopic(productKey, deviceKey);
                client.sendBytes(topic, msg, callback);
                return Unit.INSTANCE;
            });
        });
    }

    final synchronized void cancelReconnect() {
        // Nulling the field lets startReconnect create a new timer; a cancelled Timer cannot be
        // scheduled again.
        reconnectCount = 0;
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
        reconnectTimer = null;
    }

    private String buildKey(String productKey, String deviceKey) {
        return productKey + "_" + deviceKey;
    }

    /**
     * The JVM initialises INSTANCE once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final MqttChannelManager INSTANCE = new MqttChannelManager();
    }
}
