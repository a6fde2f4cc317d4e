/*
 * Keeps one process-wide WebSocket connection to the server URL from the account session, logs in
 * with the session token once connected, and keeps one device subscription alive. The nested
 * listener drives state: a connect error, or a drop while needReconnect is set, marks CONNECT_FAIL
 * and schedules a delayed reconnect on the Handler made by init. A successful connect cancels
 * pending retries and sends the login command. handleMessage parses each text frame: it records
 * login success in a preference flag, resubscribes the remembered device, retries login on certain
 * error codes and republishes pushes as EventBus events. disconnect sets WS_EXIT, which blocks
 * reconnects, token refreshes, logins and message handling until a later init sets CONNECTING.
 */
package com.galrenex.app.websocket.websocket;

import org.greenrobot.eventbus.EventBus;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.galrenex.app.quecnetwork.bean.TokenInvalid;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.app.websocket.websocket.cmd.CancelSubscribeCmd;
import com.galrenex.app.websocket.websocket.cmd.LoginCmd;
import com.galrenex.app.websocket.websocket.cmd.SubscribeCmd;
import com.galrenex.app.websocket.websocket.cmd.SubscribeRespModel;
import com.galrenex.basic.common.utils.GsonUtil;

import session.AccountSession;
import devicemodule.DeviceModulePrefs;
import app.http.AuthService;
import app.log.Logger;
import network.HeaderManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WsManager {

    //websocket连接状态
    private ConnectState state;

    private final String tag = this.getClass().getSimpleName();

    private WebSocket webSocket;

    /**
     * Created by init with no arguments, so it uses the calling thread's Looper; reconnects, login
     * retries and token refreshes all run on that thread. disconnect clears it.
     */
    private Handler handler;
    /**
     * Read again on each init, so a changed server address takes effect on the next init; an empty
     * value makes init do nothing.
     */
    private String url = "";

    /**
     * Counts 4008 login rejections since the last init. Each rejection delays the token refresh by
     * retryCount × 3000 ms, so the third one waits 9000 ms.
     */
    private int retryCount = 0;

    //websocket连接成功后，是否需要重新连接
    private boolean needReconnect = false;

    /**
     * The last subscribed device. A successful login_resp uses it to resubscribe after a
     * reconnect, and disconnect uses it to unsubscribe; an unsubscribe_resp resets both keys to
     * empty.
     */
    private String deviceKey = "";
    private String productKey = "";


    private WsListener listener;

    private int reconnectCount = 0;//重连次数
    /**
     * In milliseconds; also used as the wait before retrying login after code 4016 and before the
     * catch-up login in init.
     */
    private long reconnectDelay = 3000;//连接时间间隔
    private long heartbeatInterval = 60000;

    /**
     * Builds a fresh socket with a 5000 ms connect timeout and a 3000-frame queue, requires a
     * close frame, and connects asynchronously. The outcome arrives through the new WsListener.
     * Only a createSocket IOException is handled here; it marks CONNECT_FAIL without scheduling
     * another attempt.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                webSocket = new WebSocketFactory()
                        .createSocket(url, 5000)
                        .setFrameQueueSize(3000)
                        .setMissingCloseFrameAllowed(false)
                        .addListener(listener = new WsListener())
                        .connectAsynchronously();

            } catch (IOException e) {
                Logger.e(e.getMessage());
                setState(ConnectState.CONNECT_FAIL);
            }
        }
    };

    /**
     * The WebSocket library invokes these callbacks; each one updates the manager's shared fields
     * and decides whether to reconnect or log in.
     */
    class WsListener extends WebSocketAdapter {
        @Override
        public void onConnectError(WebSocket webSocket, WebSocketException exception) throws Exception {
            super.onConnectError(webSocket, exception);
            Logger.d(tag, "CONNECT_FAIL");
            // CONNECT_FAIL must be set before reconnect, because reconnect returns early while the
            // state is still CONNECTING. A failing server is therefore retried about every 3 s.
            setState(ConnectState.CONNECT_FAIL);
            reconnect();
            // Clearing the flag tells init that a login is still owed.
            DeviceModulePrefs.getInstance().putBoolean("websocket_login", false);
        }

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(websocket, headers);
            Logger.d(tag, "CONNECT_SUCCESS");
            setState(ConnectState.CONNECT_SUCCESS);
            // Removes any queued reconnectRunnable before login, so a stale attempt cannot replace
            // the socket that just opened.
            resetReconnect();
            login();
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
            // Keeps WS_EXIT after a user disconnect, so the guard in reconnect still stops further
            // attempts.
            if (getState() != ConnectState.WS_EXIT) {
                setState(ConnectState.CONNECT_FAIL);
            }
            DeviceModulePrefs.getInstance().putBoolean("websocket_login", false);
            Logger.d(tag, "onDisconnected");
            // Drops reconnect only when setNeedReconnect(true) was called, whereas connect errors
            // always reconnect.
            if (needReconnect) {
                Logger.d(tag, "reconnect");
                reconnect();
            }
        }

        @Override
        public void onTextMessage(WebSocket webSocket, String text) throws Exception {
            super.onTextMessage(webSocket, text);
            Logger.d(tag, "receive text--:" + text);
            handleMessage(text);
        }

    }

    /**
     * The holder class creates the instance on first use, and the JVM's class initialization makes
     * that creation happen once.
     */
    public static WsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private WsManager() {
        url = AccountSession.getServerUrl();
    }

    private static class InstanceHolder {
        private static WsManager INSTANCE = new WsManager();
    }

    /**
     * Runs after a 4008 rejection. It calls fetchUserInfo and then sends login with the token the
     * session holds at that moment. Login is sent on code 200, on a parse error and on a network
     * error; only a parsed non-200 code skips it.
     */
    private void refreshToken() {
        if(getState() == ConnectState.WS_EXIT) {
            Logger.i("ws exit , stop refresh token");
            return;
        }
        SendCmd sendCmd = new SendCmd();
        LoginCmd loginCmd = new LoginCmd();
        HeaderManager.getInstance().create(AuthService.class).fetchUserInfo(new IHttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Logger.d(tag, "websocket refreshNewToken queryUserInfo--:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 200)
                        sendLogin(sendCmd, loginCmd);
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                    sendLogin(sendCmd, loginCmd);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.e(throwable.getMessage());
                sendLogin(sendCmd, loginCmd);
            }
        });
    }

    private void setState(ConnectState state) {
        this.state = state;
    }

    /**
     * Reads the token when the message is built, not when the command objects were made, so a
     * token refreshed meanwhile is used. send drops the message if the socket is not open.
     */
    private void sendLogin(SendCmd sendCmd, LoginCmd loginCmd) {

        if(getState() == ConnectState.WS_EXIT) {
            Logger.i("ws exit , stop ws login");
            return;
        }
        loginCmd.setToken(AccountSession.getToken());
        sendCmd.setCmd("login");
        sendCmd.setData(loginCmd);
        String message = new Gson().toJson(sendCmd);
        send(message);
    }

    private void login() {
        SendCmd sendCmd = new SendCmd();
        LoginCmd loginCmd = new LoginCmd();
        sendLogin(sendCmd, loginCmd);
    }

    /**
     * Sends a one-entry list; the server's unsubscribe_resp is what clears the stored keys.
     */
    public void unsubscribe(String devKey, String productKey) {

        List<CancelSubscribeCmd> deviceList = new ArrayList<>();
        CancelSubscribeCmd subscribeCmd = new CancelSubscribeCmd();
        subscribeCmd.setDeviceKey(devKey);
        subscribeCmd.setProductKey(productKey);
        deviceList.add(subscribeCmd);

        SendCmd sendCmd = new SendCmd();
        sendCmd.setCmd("unsubscribe");
        sendCmd.setData(deviceList);
        String message = new Gson().toJson(sendCmd);

        send(message);
    }

    public void subscribe(String devKey, String productKey) {
        // The keys are stored before sending, so a later successful login resubscribes even if
        // this send was dropped on a closed socket.
        this.deviceKey = devKey;
        this.productKey = productKey;

        SubscribeCmd subscribeCmd = new SubscribeCmd();
        subscribeCmd.setDeviceKey(devKey);
        subscribeCmd.setProductKey(productKey);
        //订阅消息的类型
        ArrayList<String> messageType = new ArrayList<>();
        // The ten message types requested for the device; pushes of types MATTR, LOCATION, MEVENT
        // and ONLINE are turned into distinct events in handleMessage.
        messageType.add("ONLINE");
        messageType.add("STATUS");
        messageType.add("RAW-UPLINK");
        messageType.add("MATTR-REPORT");
        messageType.add("MEVENT-INFO");
        messageType.add("MEVENT-WARN");
        messageType.add("MEVENT-ERROR");
        messageType.add("LOCATION-INFO-KV");
        messageType.add("MSERV-OUTPUT");
        messageType.add("MATTR-READRESP");
        subscribeCmd.setMessageType(messageType);

        ArrayList<SubscribeCmd> list = new ArrayList<>();
        list.add(subscribeCmd);

        SendCmd sendCmd = new SendCmd();
        sendCmd.setCmd("subscribe");
        sendCmd.setData(list);
        String message = new Gson().toJson(sendCmd);
        send(message);
    }

    /**
     * There is no queue: content is silently discarded when there is no socket or it is not open.
     */
    public void send(String content) {
        if (webSocket != null && webSocket.isOpen()) {
            webSocket.sendText(content);
        }
    }

    /**
     * The unsubscribe is sent before WS_EXIT is set and the socket is closed. Removing all handler
     * callbacks stops pending reconnects, login retries and token refreshes. With no socket, the
     * state is left unchanged.
     */
    public void disconnect() {
        Logger.d(tag, "user disconnect");

        if (webSocket != null) {
            unsubscribe(deviceKey, productKey);
            setState(ConnectState.WS_EXIT);
            webSocket.disconnect();
            webSocket = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setNeedReconnect(boolean needReconnect) {
        this.needReconnect = needReconnect;
    }

    /**
     * Acts only when a socket exists, is closed and is not already CONNECTING. It then marks
     * CONNECTING and posts reconnectRunnable after 3000 ms. The CONNECTING guard keeps an error
     * callback and a disconnect callback from scheduling two attempts.
     */
    public void reconnect() {
        Logger.i("into ws reconnect");
        if(getState() == ConnectState.WS_EXIT) {
            Logger.i("ws exit , stop ws reconnect");
            return;
        }
        if (webSocket != null && !webSocket.isOpen()) {
            if (getState() == ConnectState.CONNECTING) {
                return;
            }
            reconnectCount++;
            setState(ConnectState.CONNECTING);
            handler.postDelayed(reconnectRunnable, reconnectDelay);
        }

    }

    public ConnectState getState() {
        return state;
    }

    /**
     * Uses the same guards as reconnect, but posts the attempt immediately and leaves
     * reconnectCount unchanged.
     */
    public void reconnectOnForeground() {
        if(getState() == ConnectState.WS_EXIT) {
            Logger.i("ws exit , stop ws reconnect BackForeground");
            return;
        }
        if (webSocket != null && !webSocket.isOpen()) {
            if (getState() == ConnectState.CONNECTING) {
                return;
            }
            setState(ConnectState.CONNECTING);
            handler.post(reconnectRunnable);
        }
    }

    /**
     * Has three paths: no socket creates one; a closed socket that is not CONNECTING is replaced;
     * an open socket is kept. Because new sockets leave the state at CONNECTING, the catch-up
     * login below only fires for an existing connection that is CONNECT_SUCCESS with the login
     * flag false.
     */
    public void init() {
        Logger.d(tag, "init");
        handler = new Handler();
        retryCount = 0;
        url = AccountSession.getServerUrl();
        if (!TextUtils.isEmpty(url)) {
            if (webSocket == null) {
                try {
                    webSocket = new WebSocketFactory()
                            .createSocket(url, 5000)
                            .setFrameQueueSize(3000)
                            .setMissingCloseFrameAllowed(false)
                            .addListener(listener = new WsListener())
                            .connectAsynchronously();
                    // Setting CONNECTING here also ends WS_EXIT when init runs after disconnect.
                    setState(ConnectState.CONNECTING);
                } catch (IOException e) {
                    Logger.e(e.getMessage());
                    return;
                }

            } else if (webSocket != null && !webSocket.isOpen()) {
                if (getState() == ConnectState.CONNECTING) {
                    return;
                }
                try {
                    webSocket = new WebSocketFactory()
                            .createSocket(url, 5000)
                            .setFrameQueueSize(3000)
                            .setMissingCloseFrameAllowed(false)
                            .addListener(listener = new WsListener())
                            .connectAsynchronously();
                    setState(ConnectState.CONNECTING);
                } catch (IOException e) {
                    Logger.e(e.getMessage());
                    return;
                }

            }
            if (getState() == ConnectState.CONNECT_SUCCESS && !DeviceModulePrefs.getInstance().getBoolean("websocket_login", false)) {
                if (handler != null) {
                    handler.postDelayed(this::login, reconnectDelay);
                }
            }
        }
    }

    /**
     * 重连机制
     */
    private void resetReconnect() {
        // Zeroing the count and removing the queued runnable together mark the retry cycle as
        // finished.
        reconnectCount = 0;
        handler.removeCallbacks(reconnectRunnable);
    }

    /**
     * Handle the received websocket information
     */
    private void handleMessage(String message) {

        // Frames that arrive after disconnect are ignored.
        if(getState() == ConnectState.WS_EXIT) {
            Logger.i("ws exit , stop ws message handle");
            return;
        }
        Logger.v("WsManager--:", message);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(message);
            // getString returns the data value as text, so the same string is compared with "pong"
            // and forwarded as the event payload.
            String data = jsonObject.getString("data");
            //接收到的是服务端的心跳包，则不需要处理。
            if ("pong".equals(data)) {
                return;
            }
            String cmd = jsonObject.getString("cmd");
            if (cmd.equals("login_resp")) {
                JSONObject resp = jsonObject.getJSONObject("data");
                int code = resp.optInt("code", -1);
                // On success the flag is set, the login event is posted, and the remembered device
                // (if both keys are non-empty) is subscribed again.
                if (code == WebSocketConfig.SUCCESS_CODE) {
                    Logger.d(tag, message);
                    DeviceModulePrefs.getInstance().putBoolean("websocket_login", true);
                    //发送登录成功通知
                    EventBus.getDefault().post(new SocketEvent("websocket_login_success", data));
                    if (!TextUtils.isEmpty(deviceKey) && !TextUtils.isEmpty(productKey)) {
                        subscribe(deviceKey, productKey);
                    }
                } else if (code == 4008) {
                    DeviceModulePrefs.getInstance().putBoolean("websocket_login", false);
                    Logger.d(tag, "websocket 4008 token validation failed");
                    // Linear backoff: the first rejection refreshes after 3000 ms, the second
                    // after 6000 ms.
                    retryCount++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshToken();
                        }
                    }, retryCount * 3000);

                } else if (code == 4016) {
                    DeviceModulePrefs.getInstance().putBoolean("websocket_login", false);
                    Logger.d(tag, "websocket 4016 request failed");
                    // Code 4016 retries the login after reconnectDelay without refreshing the
                    // token.
                    if (handler != null) {
                        handler.postDelayed(this::login, reconnectDelay);
                    }
                } else {
                    Logger.d(tag, message);
                }
            } else if (cmd.equals("subscribe_resp")) {

                SubscribeRespModel subscribeRespModel = GsonUtil.instance.fromJson(GsonUtil.instance.getGson2(), message, new TypeToken<SubscribeRespModel>() {
                }.getType());
                for (SubscribeRespModel.DeviceData deviceData : subscribeRespModel.getData()) {
                }

                // The raw message is always posted; then the first entry of the data array is
                // checked. An empty array throws here, and the catch below swallows it.
                EventBus.getDefault().post(new SuccessEventContent(message));
                Logger.d(tag, "websocket 订阅成功");
                JSONArray array = new JSONArray(data);
                JSONObject innerJsonObj = array.getJSONObject(0);

                // Code 4011 adds an unbind event and posts the raw message a second time.
                if (innerJsonObj.getInt("code") == 4011) {
                    EventBus.getDefault().post(new SocketEvent("websocketDeviceUnbind", data));
                    EventBus.getDefault().post(new SuccessEventContent(message));
                }
            } else if (cmd.equals("unsubscribe_resp")) {
                //取消订阅
                EventBus.getDefault().post(new SuccessEventContent(message));
                Logger.d(tag, "websocket 取消订阅成功");
                // Clearing the keys stops later logins from resubscribing this device.
                deviceKey = "";
                productKey = "";
            } else if (cmd.equals("send_ack")) {

                EventBus.getDefault().post(new SuccessEventContent(message));

                // Acks are published twice: once as the raw frame and once as a named event
                // carrying only the data text.
                EventBus.getDefault().post(new SocketEvent("websocketCmdAck", data));
            } else if (cmd.equals("message")) {

                EventBus.getDefault().post(new SuccessEventContent(message));
                // data may arrive as a nested object or as a JSON string; both become typeObj.
                // Types not matched below only produce the raw-message event.
                Object dataObj = jsonObject.get("data");
                JSONObject typeObj = null;
                if (dataObj instanceof JSONObject) {

                    typeObj = (JSONObject) dataObj;

                } else if (dataObj instanceof String) {
                    typeObj = new JSONObject(dataObj.toString());
                }

                String type = typeObj.getString("type");
                if (type.equals("MATTR")) {
                    //服务端的消息push
                    EventBus.getDefault().post(new SocketEvent("websocketPushEmitter", data));
                } else if (type.equals("LOCATION")) {
                    //处理定位消息
                    EventBus.getDefault().post(new SocketEvent("websocketLocationPush", data));
                } else if (type.equals("MEVENT")) {
                    //处理mEvent事件推送
                    EventBus.getDefault().post(new SocketEvent("websocket_MEVENT", data));
                }else if (type.equals("ONLINE")) {
                    //处理 网络设备上下线消息
                    EventBus.getDefault().post(new SocketEvent("webSocket_device_online", data));
                }
            }else if (cmd.equals("error")) {
                //处理错误消息
                JSONObject errorObj = jsonObject.getJSONObject("data");
                int errorCode = errorObj.getInt("code");
                // Code 4010 clears the login flag and posts TokenInvalid; other error codes are
                // only logged.
                if (errorCode == 4010) {
                    //token失效
                    DeviceModulePrefs.getInstance().putBoolean("websocket_login", false);
                    EventBus.getDefault().post(new TokenInvalid());
                }
                Logger.d(tag, "WebSocketConfig.CMD_ERROR  code: " + errorCode);
            }
        } catch (Exception e) {
            // A malformed frame or a missing key is logged and the frame dropped; no state, flag
            // or retry changes.
            Logger.e(e.getMessage());
        }
    }

}
