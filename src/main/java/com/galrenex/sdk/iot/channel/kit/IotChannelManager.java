/*
 * Keeps one connection manager per app that opens, tracks and closes device links over Bluetooth
 * LE, local Wi-Fi and a WS (WAN) channel, and routes outgoing commands to whichever link is up,
 * with Matter devices tried first. startChannels and startChannel read the radio state, the
 * device's enabled channel kinds and the requested SendMode, then call startWifiChannel,
 * startWanChannel or startBleChannel. Each of these records an in-progress flag in connectState
 * and arms a main-thread timeout in timeoutTasks; on expiry it gives up or falls back to another
 * link. Transport managers report through stateNotifier, and dispatchListener fans events out to
 * the registered listeners. Per-channel state lives in ChannelStatus objects and several
 * collections keyed by channelId; init must run before lifecycle and event callbacks are active,
 * and closeAllChannels undoes it.
 */
package com.galrenex.sdk.iot.channel.kit;

import kotlin.Unit;

import event.ChannelEventCallback;

import service.ChannelService;
import devicemodule.ServiceRegistry;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.iot.channel.DeviceConnectorFactory;

import app.log.Logger;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.entity.QuecSimpleCallBack;
import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel;
import com.galrenex.sdk.iot.channel.kit.chanel.QuecWifiChannelManager;
import com.galrenex.sdk.iot.channel.kit.chanel.ChannelListener;
import com.galrenex.sdk.iot.channel.kit.chanel.QuecBleChannelManagerEx;
import com.galrenex.sdk.iot.channel.kit.chanel.WsChannelManager;
import com.galrenex.sdk.iot.channel.kit.chanel.bean.ChannelStatus;
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType;
import com.galrenex.sdk.iot.channel.kit.constaint.QuecIotChannelTypeMask;
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode;
import com.galrenex.sdk.iot.channel.kit.model.BleChannelInfo;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotChannelExtraData;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;
import com.galrenex.sdk.iot.channel.kit.util.NetworkChangedListener;

import device.command.DeviceCommander;


import response.ResponseCache;

import iot.protocol.manager.IotProtocolManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import com.galrenex.sdk.data.tracking.QuecDataTrackingSdk;

import support.VerifiedDeviceChecker;
import support.ConnectingStateListener;
import support.ConnectState;
import support.ConnectingState;
import codec.DataCodec;
import support.NetworkStateUtils;
import support.RadioStateUtils;
import support.ForegroundCallbacks;

/**
 * Created only through getInstance, so every caller shares the same maps, sets and timers below.
 */
public class IotChannelManager {
    /**
     * Set by the first startChannels or startChannel call that finds it null and never replaced
     * afterwards; radio checks, the network listener and the Wi-Fi manager all use it, so
     * retryPendingOnBle returns early and getNetworkType has no context until then.
     */
    Context context;
    //蓝牙connectChannel
    final QuecBleChannelManagerEx channelCore = QuecBleChannelManagerEx.INSTANCE;
    //key = channelId
    final Map<String, QuecDeviceModel> deviceModels = new ConcurrentHashMap<>();
    /**
     * Snapshot of the last non-empty list given to startChannels; closeAllChannels walks it and
     * restartChannels replays it, and closeAllChannels leaves it in place for that replay.
     */
    private final List<QuecDeviceModel> deviceList = new ArrayList<>();
    /**
     * Models that have gone through startChannel, or that startChannels found with connecting
     * state 0; lookups by channelId scan it linearly, and repeated adds of the same model are
     * filtered by the model's own equality.
     */
    private final Set<QuecDeviceModel> connectedDevices = new HashSet<>();
    /**
     * Within this class the map is only read, drained by reconnectPendingDevices and emptied by
     * removeDeviceChannel or closeAllChannels; it is package-visible for other classes.
     */
    final Map<String, QuecDeviceModel> pendingDevices = new ConcurrentHashMap<>();
    /**
     * Guards registerNetworkListener so the network listener is added once per instance;
     * closeAllChannels does not reset it, so the listener stays registered after teardown.
     */
    private boolean networkListening = false;
    //channelId_ChannelType
    private final Map<String, Runnable> timeoutTasks = new ConcurrentHashMap<>();
    /**
     * Starts at 2 so the first id handed out is 3; sendDataInternal wraps it back to 3 when it
     * reaches 65535.
     */
    private final AtomicInteger packetId = new AtomicInteger(2);
    /**
     * Holds per-model connecting flags: each start method adds its flag before connecting and the
     * timeouts test it with hasState, so a fired timer acts only if that attempt is still in
     * progress.
     */
    final ConnectState connectState = new ConnectState();
    /**
     * Filled lazily by getChannelStatus; closeAllChannels resets the entries but keeps them, and
     * this class never removes one.
     */
    private final Map<String, ChannelStatus> deviceStatus = new ConcurrentHashMap<>();
    /**
     * eventCallback is attached to this service in init and detached in closeAllChannels.
     */
    public final ChannelService service = ServiceRegistry.get(ChannelService.class);
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile IotChannelManager instance;
    /**
     * Channels with an unbind in flight; an entry lives for the 2-second delay in unbindDevice and
     * blocks repeat unbinds of the same key during that window.
     */
    private final Set<String> unbindingChannels = new HashSet<>();
    /**
     * Makes init a no-op until closeAllChannels clears it again.
     */
    private boolean started = false;
    /**
     * Filled when the app goes to the background with every channel that then had BLE connected,
     * and read when it returns to the foreground.
     */
    private final List<String> backgroundChannels = new CopyOnWriteArrayList<>();
    /**
     * Background: record the BLE-connected channels. Foreground: for each recorded channel whose
     * BLE link has since dropped, reconnect in BLE mode with the latest model from deviceModels,
     * using the application context instead of this.context.
     */
    private final ForegroundCallbacks activityCallbacks = new ForegroundCallbacks((isBackground) -> {
        logInfo("isBackground: " + isBackground);
        try {
            if (isBackground) {
                // Cleared first so only the channels from the most recent background transition
                // are remembered.
                backgroundChannels.clear();
                for (String channelId : deviceStatus.keySet()) {
                    if (hasChannelType(channelId, QuecIotChannelTypeMask.getChannelTypeBle())) {
                        backgroundChannels.add(channelId);
                    }
                }
                logInfo("record size: " + backgroundChannels.size());
            } else {
                for (String bg : backgroundChannels) {
                    // Channels whose BLE link survived the background period are skipped; only the
                    // ones that lost it are reconnected.
                    if (!hasChannelType(bg, QuecIotChannelTypeMask.getChannelTypeBle())) {
                        QuecDeviceModel model = deviceModels.get(bg);
                        if (model != null) {
                            logChannel(bg, "start reconnect");
                            connectDevice(QuecBaseApp.getInstance(), model, SendMode.QuecIotDataSendModeBLE);
                        } else {
                            logChannel(bg, "model is null, stop reconnect");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed so a failing reconnect cannot break the
            // lifecycle callback chain.
            Logger.error("QuecIotChannelManager", e);
        }
        // The Kotlin function type expects Unit as the return value.
        return Unit.INSTANCE;
    });

    /**
     * Overrides nothing, so every service event gets the interface's default behaviour; it exists
     * as the object passed to addEventCallback and removeEventCallback.
     */
    private final ChannelEventCallback eventCallback = new ChannelEventCallback() {
    };

    /**
     * Primary listener set by setChannelListener; dispatchListener calls it before the listeners
     * in channelListeners.
     */
    private ChannelListener channelListener;

    /**
     * Forwards the flag to the BLE manager's device-add mode; nothing in this class reads it.
     */
    public void setDebugMode(boolean enable) {
        QuecBleChannelManagerEx.INSTANCE.setDeviceAddMode(enable);
    }

    /**
     * Returns the singleton field to allow call chaining; it is the same object as this once
     * getInstance has created it.
     */
    public IotChannelManager setChannelListener(ChannelListener channelListener) {
        this.channelListener = channelListener;
        return instance;
    }

    /**
     * Copy-on-write so dispatchListener can iterate while listeners are added or removed, even
     * from inside a callback.
     */
    private final List<ChannelListener> channelListeners = new CopyOnWriteArrayList<>();

    /**
     * Null listeners and ones already in the list (by equals) are ignored, so each listener is
     * notified at most once per event from the list.
     */
    public void addChannelListener(ChannelListener channelListener) {
        if (channelListener != null && !channelListeners.contains(channelListener)) {
            channelListeners.add(channelListener);
        }
    }

    public void removeChannelListener(ChannelListener channelListener) {
        // Removing a listener that was never added does nothing.
        channelListeners.remove(channelListener);
    }

    /**
     * Fan-out for every event: the single channelListener first, then each list entry in insertion
     * order; a listener both set and added receives each event twice.
     */
    final ChannelListener dispatchListener = new ChannelListener() {
        @Override
        public void onDataReceived(String channelId, ChannelType channelType, QuecIotDataPointsModel model) {
            if (channelListener != null) {
                channelListener.onDataReceived(channelId, channelType, model);
            }
            for (ChannelListener channelListener : channelListeners) {
                if (channelListener != null) {
                    channelListener.onDataReceived(channelId, channelType, model);
                }
            }
        }

        @Override
        public void onConnectStateChanged(String channelId, ChannelType channelType, boolean isConnected, String reason) {
            if (channelListener != null) {
                channelListener.onConnectStateChanged(channelId, channelType, isConnected, reason);
            }
            for (ChannelListener channelListener : channelListeners) {
                if (channelListener != null) {
                    channelListener.onConnectStateChanged(channelId, channelType, isConnected, reason);
                }
            }
        }

        @Override
        public void onDisconnected(String channelId, ChannelType channelType) {
            if (channelListener != null) {
                channelListener.onDisconnected(channelId, channelType);
            }
            for (ChannelListener channelListener : channelListeners) {
                if (channelListener != null) {
                    channelListener.onDisconnected(channelId, channelType);
                }
            }
        }
    };

    /**
     * Receives this manager and is the listener handed to the WS and BLE managers in the
     * constructor and to the Wi-Fi manager at each connect; several start paths also call it
     * directly to re-announce online links.
     */
    final ChannelListener stateNotifier = new ChannelStateListener(this);

    /**
     * Taken from setListener's return value in the constructor and used for starting WS
     * connections and updating auth keys, while other paths call WsChannelManager.getInstance()
     * directly.
     */
    private WsChannelManager wsChannel;

    /**
     * Private so instances come only from getInstance; WS and BLE managers get stateNotifier here,
     * before any channel starts, while the Wi-Fi manager's listener is set on each connect.
     */
    private IotChannelManager() {
        wsChannel = WsChannelManager.getInstance().setListener(stateNotifier);
        channelCore.setCallBackListener(stateNotifier);
    }

    /**
     * Double-checked locking: the unsynchronized read makes later calls cheap, and the second
     * check inside the lock stops two threads from each building an instance.
     */
    public static IotChannelManager getInstance() {
        if (instance == null) {
            synchronized (IotChannelManager.class) {
                if (instance == null) {
                    instance = new IotChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Call once before use; later calls return at once until closeAllChannels resets started.
     */
    public void init() {
        if (started) return;
        started = true;
        logInfo("init");
        QuecDeviceDataUploadManager.INSTANCE.init();
        service.addEventCallback(eventCallback);
        // When the BLE connect-time manager reports a channelId, its BLE link is dropped through
        // disconnectBleChannel, which also clears the connected flag and the 40-second timer.
        QuecBleConnectTimeManager.INSTANCE.setConnectTsListener((channelId) -> {
            disconnectBleChannel(channelId);
            return Unit.INSTANCE;
        });
        QuecBaseApp.getInstance().registerActivityLifecycleCallbacks(activityCallbacks);
    }

    /**
     * Tears down every link and clears the shared maps, but deviceList and connectedDevices are
     * kept, so restartChannels can later replay the same devices.
     */
    public void closeAllChannels() {
        logInfo("closeAllChannels");
        QuecDeviceDataUploadManager.INSTANCE.unInit();
        service.removeEventCallback(eventCallback);
        started = false;
        try {
            QuecBaseApp.getInstance().unregisterActivityLifecycleCallbacks(activityCallbacks);
            for (QuecDeviceModel model : deviceList) {
                // Read before the statuses are reset below, so an offline event goes out only for
                // channels that were online; the type is Unknown because every transport is being
                // dropped.
                boolean isOnline = getChannelStatus(model.getChannelId()).isOnline();
                if (isOnline) {
                    stateNotifier.onConnectStateChanged(model.getChannelId(), ChannelType.QuecIotChannelTypeUnknown, false, "断开所有通道");
                }
                // Connecting flags are dropped per model here and then cleared as a whole after
                // the transports close.
                connectState.remove(model);
            }

            QuecWifiChannelManager.getInstance().closeAllChannels();
            channelCore.closeAllChannels();
            WsChannelManager.getInstance().disconnectAll();
            for (ChannelStatus status : deviceStatus.values()) {
                // Statuses are reset rather than removed, so ChannelStatus objects already handed
                // out stay attached to the map.
                status.reset();
            }
            pendingDevices.clear();
            deviceModels.clear();
            connectState.clear();
            // Each pending timer is cancelled before the map is cleared, so no fallback or close
            // task fires after teardown.
            for (Runnable task : timeoutTasks.values()) {
                ThreadUtils.cancelMainThreadTask(task);
            }
            timeoutTasks.clear();
            QuecBleConnectTimeManager.INSTANCE.clear();
        } catch (Exception e) {
            Logger.error("QuecIotChannelManager", e);
        }
    }

    /**
     * Listeners hear about the WS loss directly through dispatchListener, not stateNotifier,
     * before the WS channel is closed and its subscription flag dropped.
     */
    public void onWsInvalid(String channelId) {
        logChannel(channelId, "onWsInValid start clear");
        dispatchListener.onConnectStateChanged(channelId, ChannelType.QuecIotChannelTypeWS, false, "onDeviceInvalid");
        WsChannelManager.getInstance().closeChannel(channelId);
        getChannelStatus(channelId).setSubscribed(false);
        // deviceModels.get returns null for a channel this manager never started, and that null
        // goes straight into setState.
        connectState.setState(deviceModels.get(channelId), ConnectingState.ws());
    }

    public void setConnectCallback(@NonNull QuecDeviceModel model, ConnectingStateListener callback) {
        if (model != null) {
            connectState.setCallback(model, callback);
        }
    }

    /**
     * Transparent sends carry raw bytes and go over BLE only; READ_ATTR maps to command id 17 and
     * every other action to command id 19, which are the ids sendDataInternal then encodes.
     */
    public void sendDataPoints(String channelId, QuecIotDataPointsModel model, SendMode mode, @Nullable QuecIotChannelExtraData extraData, callback.QuecCallback callback) {
        switch (model.action) {
            case QuecIotDataPointActionTransparent_Send:
                sendTransparentData(channelId, model.transparentData, mode, callback);
                break;
            case QuecIotDataPointActionREAD_ATTR:
                sendDataInternal(channelId, 17, model.dps, mode, extraData, callback, null);
                break;
            default:
                sendDataInternal(channelId, 19, model.dps, mode, extraData, callback, null);
        }
    }

    /**
     * Arms a 40-second BLE timer, replacing any earlier one; when it fires and the BLE attempt is
     * still flagged as connecting, the flag is updated and the BLE channel is closed.
     */
    private void setBleTimeout(@NonNull QuecDeviceModel model) {
        String channelId = model.getChannelId();
        try {
            removeTimeout(channelId, ChannelType.QuecIotChannelTypeBLE);
            // 40 * 1000L = 40000 ms; the L keeps the product a long.
            addTimeout(channelId, ChannelType.QuecIotChannelTypeBLE, 40 * 1000L, () -> {
                logChannel(channelId, "ble连接超时，进入close流程, currentConnectingState: " + connectState.getState(model));
                if (connectState.hasState(model, ConnectingState.ble())) {
                    connectState.setState(model, ConnectingState.ble());
                    channelCore.closeChannel(channelId);
                }
            });
        } catch (Exception e) {
            Logger.warn("setBleTimeout error");
            Logger.error("QuecIotChannelManager", e);
        }
    }

    public void unbindDevice(String channelId, String channelType, boolean isLastApp) {
        // The key passed to the BLE and Wi-Fi managers and to removeDeviceChannel is the two
        // arguments joined by an underscore, so "abc" and "p1" give "abc_p1".
        channelId = channelId + "_" + channelType;
        logChannel(channelId, "unbindDevice, isInit: " + isLastApp);
        // A second unbind for the same key within the 2-second window below is ignored.
        if (unbindingChannels.contains(channelId)) {
            logChannel(channelId, "unbindDevice, remove ble...");
            return;
        }
        boolean hasBle = hasChannelType(channelId, QuecIotChannelTypeMask.getChannelTypeBle());
        boolean hasWifi = hasChannelType(channelId, QuecIotChannelTypeMask.getChannelTypeWifi());
        // With neither a BLE nor a Wi-Fi link connected there is nothing to unbind over, so the
        // channel is removed at once.
        if (!hasBle && !hasWifi) {
            removeDeviceChannel(channelId);
            return;
        }
        unbindingChannels.add(channelId);
        // channelId is reassigned above, so an effectively final copy is needed for the delayed
        // lambda.
        String closeChannelId = channelId;
        // When both links are up, the Wi-Fi manager performs the unbind and BLE is not asked.
        if (hasBle && hasWifi) {
            QuecWifiChannelManager.getInstance().unbindDevice(closeChannelId, isLastApp);
        } else if (hasWifi) {
            QuecWifiChannelManager.getInstance().unbindDevice(closeChannelId, isLastApp);
        } else {
            QuecBleChannelManagerEx.INSTANCE.unbindDevice(closeChannelId, isLastApp);
        }
        // After 2000 ms on the main thread the guard entry is dropped and the channel's local
        // state is removed, whether or not the unbind succeeded.
        ThreadUtils.runOnMainThreadDelayed(2000L, () -> {
            unbindingChannels.remove(closeChannelId);
            removeDeviceChannel(closeChannelId);
        });
    }

    /**
     * Fully forgets one channel: releases its connector, removes the first matching model from
     * connectedDevices and deviceList, clears its connecting flags, closes each enabled transport
     * and drops it from pendingDevices and deviceModels; its ChannelStatus entry stays in
     * deviceStatus, zeroed.
     */
    public void removeDeviceChannel(String channelId) {
        logChannel(channelId, "removeDeviceChannel start ,size: " + connectedDevices.size());
        try {
            DeviceConnectorFactory.INSTANCE.release(channelId);
            ChannelStatus status = getChannelStatus(channelId);
            QuecDeviceModel deletedModel = null;
            for (QuecDeviceModel model : connectedDevices) {
                if (model.getChannelId().equals(channelId)) {
                    deletedModel = model;
                    break;
                }
            }
            if (deletedModel != null) {
                logChannel(channelId, "deletedModel");
                connectedDevices.remove(deletedModel);
                deviceList.remove(deletedModel);
            }
            connectState.removeChannel(channelId);
            // Close requests follow isEnabled, the device's capability, not isConnected, so a
            // close goes out even for a transport that never connected.
            if (status.isEnabled(ChannelStatus.ChannelKind.WIFI)) {
                QuecWifiChannelManager.getInstance().closeChannel(channelId);
            }
            if (status.isEnabled(ChannelStatus.ChannelKind.WS)) {
                WsChannelManager.getInstance().closeChannel(channelId);
            }
            if (status.isEnabled(ChannelStatus.ChannelKind.BLE)) {
                channelCore.closeChannel(channelId);
            }
            status.setOnlineState(0);
            status.setSubscribed(false);
            pendingDevices.remove(channelId);
            deviceModels.remove(channelId);
        } catch (Exception e) {
            // A failure part-way leaves the later steps undone, but the end log below still runs.
            Logger.warn("QuecIotChannelManager", "removeDeviceChannel fail");
            Logger.error("QuecIotChannelManager", e);
        }
        logChannel(channelId, "removeDeviceChannel end ,size: " + connectedDevices.size());
    }

    /**
     * Successful results are ignored here; a failure is passed to ResponseCache under the same
     * channelId and msgId that addPendingRequest used, so those two values must match at each call
     * site.
     */
    private QuecSimpleCallBack createFailureCallback(String channelId, long msgId) {
        return (result) -> {
            if (!result.isSuccess()) {
                ResponseCache.getInstance().failRequest(channelId, msgId, result);
            }
        };
    }

    private void closeBleChannel(@NonNull QuecDeviceModel model) {
        // Shares disconnectBleChannel so the flag, timer and close step stay in one place.
        disconnectBleChannel(model.getChannelId());
    }

    private void closeWifiChannel(@NonNull QuecDeviceModel model) {
        String channelId = model.getChannelId();
        logChannel(channelId, "closeWifiChannel");
        // The connected flag is cleared before closing, so hasChannelType reports Wi-Fi as down
        // even while the close is still under way.
        markChannelDisconnected(channelId, QuecIotChannelTypeMask.getChannelTypeWifi());
        removeTimeout(channelId, ChannelType.QuecIotChannelTypeWifi);
        QuecWifiChannelManager.getInstance().closeChannel(model.getChannelId());
        // Listeners are notified directly, not through stateNotifier.
        dispatchListener.onConnectStateChanged(channelId, ChannelType.QuecIotChannelTypeWifi, false, "wifi通道断开");
    }

    /**
     * An existing Wi-Fi link is re-announced as online and no new connect is started, so repeated
     * refreshes are cheap.
     */
    private void startWifiChannel(@NonNull QuecDeviceModel model) {
        String channelId = model.getChannelId();
        logChannel(channelId, "startWifiChannel, connectingState: " + connectState.getState(model));
        if (hasChannelType(channelId, QuecIotChannelTypeMask.getChannelTypeWifi())) {
            stateNotifier.onConnectStateChanged(channelId, ChannelType.QuecIotChannelTypeWifi, true, "wifi已建立，刷新直接返回在线状态");
            return;
        }
        synchronized (model.getChannelId()) {
            startMultiWifiChannel(model);
        }
    }

    /**
     * Marks Wi-Fi as connecting, stamps the model with the Wi-Fi channel type and hands a
     * one-entry map to the Wi-Fi manager, then arms a 20-second timer that, if the attempt is
     * still pending, closes it and may fall back to BLE.
     */
    private void startMultiWifiChannel(@NonNull QuecDeviceModel model) {
        String channelId = model.getChannelId();
        logChannel(channelId, "startMultiWifiChannel");
        connectState.addState(model, ConnectingState.wifi());
        model.setChannelType(ChannelType.QuecIotChannelTypeWifi.getVal());
        Map<String, QuecDeviceModel> map = new HashMap<>();
        map.put(channelId, model);
        // The Wi-Fi manager is given the context and stateNotifier on every call, since the
        // constructor does not wire it up.
        QuecWifiChannelManager.getInstance().withContext(context).setListener(stateNotifier).connectDevices(map);
        try {
            removeTimeout(channelId, ChannelType.QuecIotChannelTypeWifi);
            addTimeout(channelId, ChannelType.QuecIotChannelTypeWifi, 20 * 1000L, () -> {
                String channelId1 = model.getChannelId();
                logChannel(channelId1, "wifi 连接失败，不在一个局域网，开始ws/ble currentConnectingState:" + connectState.getState(model));
                // Does nothing if the Wi-Fi attempt is no longer flagged as connecting by the time
                // the timer fires.
                if (connectState.hasState(model, ConnectingState.wifi())) {
                    logChannel(channelId1, "wifi连接失败，timeout");
                    QuecWifiChannelManager.getInstance().closeChannel(channelId1);
                    connectState.setState(model, ConnectingState.wifi());

                    logChannel(channelId1, "currentConnectingState before:" + connectState.getState(model));
                    logChannel(channelId1, "currentConnectingState after:" + connectState.getState(model));

                    // The BLE radio is read when the timer fires, not when it was armed.
                    boolean isBleOpen = RadioStateUtils.isBleEnabled(context);
                    if (hasChannelType(channelId1, QuecIotChannelTypeMask.getChannelTypeWifi())) {
                        stateNotifier.onConnectStateChanged(channelId1, ChannelType.QuecIotChannelTypeWifi, false, "wifi通道超时");
                    }
                    // An established WS link is preferred: BLE is attempted only when WS is down
                    // and the BLE radio is on.
                    if (hasChannelType(channelId1, QuecIotChannelTypeMask.getChannelTypeWs())) {
                        logChannel(channelId1, "mqtt存在，不连接ble");
                    } else {
                        if (!isBleOpen) {
                            logChannel(channelId1, "蓝牙没开，不连接ble");
                        } else {
                            logChannel(channelId1, "wifi连接失败，尝试ble");
                            // connectDevice enters startChannel in BLE mode, which still checks
                            // the device's BLE capability.
                            connectDevice(context, model, SendMode.QuecIotDataSendModeBLE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger.error("QuecIotChannelManager", e);
        }
    }

    private void logInfo(String text) {
        Logger.info("QuecIotChannelManager", text);
    }

    /**
     * Prefixes the channel id in brackets, e.g. "[abc_p1] startChannel".
     */
    final void logChannel(String channelId, String text) {
        logInfo("[" + channelId + "] " + text);
    }

    /**
     * Needs the mobile or Wi-Fi radio to be enabled; otherwise WS is reported offline with an
     * empty reason and no timer is armed.
     */
    private void startWanChannel(@NonNull QuecDeviceModel model) {
        boolean isOnline = RadioStateUtils.isMobileEnabled(context) || RadioStateUtils.isWifiEnabled(context);
        logChannel(model.getChannelId(), "startWanChanel, connectingState: " + connectState.getState(model));
        if (!isOnline) {
            logChannel(model.getChannelId(), "current network is not available don't start wan");
            dispatchListener.onConnectStateChanged(model.getChannelId(), ChannelType.QuecIotChannelTypeWS, false, "");
            return;
        }
        // Starts a WS connect only if one is not already pending, so repeated calls do not pile up
        // connects.
        if (!connectState.hasState(model, ConnectingState.ws())) {
            connectState.addState(model, ConnectingState.ws());
            Map<String, QuecDeviceModel> map = new HashMap<>();
            map.put(model.getChannelId(), model);
            logChannel(model.getChannelId(), "ws connectingState  startWanChanel");
            wsChannel.connectDevices(map);
        }

        String channelId = model.getChannelId();
        // The 20-second timer is re-armed on every call, even when a connect is already pending,
        // so each call restarts the window.
        removeTimeout(channelId, ChannelType.QuecIotChannelTypeWS);
        addTimeout(channelId, ChannelType.QuecIotChannelTypeWS, 20 * 1000L, () -> {
            logChannel(model.getChannelId(), "ws timeout");
            // Success is judged by the subscription flag, not the connected flag; on expiry the
            // state is only cleared and marked disconnected, with no listener event.
            if (!isWsSubscribed(model)) {
                logChannel(model.getChannelId(), "ws task run and clear");
                connectState.setState(model, ConnectingState.ws());
                markChannelDisconnected(model.getChannelId(), QuecIotChannelTypeMask.getChannelTypeWs());
            }
        });
    }

    /**
     * The key is channelId + "_" + the type's string form; the existing entry is overwritten
     * without being cancelled, so callers must run removeTimeout first or the old timer keeps
     * running out of reach.
     */
    private void addTimeout(String channelId, ChannelType type, long timeout, Runnable task) {
        logChannel(channelId, "add timeout, type: " + type + " ,timeout: " + timeout + "ms");
        String key = channelId + "_" + type;
        Runnable runnable = ThreadUtils.runOnMainThreadDelayed(timeout, () -> {
            // The wrapper removes its own key before running the task, so the task may re-arm a
            // timeout under the same key without it being removed straight away.
            timeoutTasks.remove(key);
            task.run();
        });
        timeoutTasks.put(key, runnable);
    }

    /**
     * Does nothing when no timer is pending for that channel and type.
     */
    final void removeTimeout(String channelId, ChannelType type) {
        String key = channelId + "_" + type;
        Runnable runnable = timeoutTasks.get(key);
        if (runnable != null) {
            logChannel(channelId, "remove timeout, type: " + type);
            timeoutTasks.remove(key);
            ThreadUtils.cancelMainThreadTask(runnable);
        }
    }

    /**
     * Registers one listener for radio changes; the log lines show codes 1/2 as Wi-Fi on/off, 3/4
     * as Bluetooth on/off and 5/6 as mobile data on/off, and any other code is ignored.
     */
    private void registerNetworkListener() {
        if (networkListening) return;
        networkListening = true;
        NetworkChangedListener.getInstance().addListener(context, (state) -> {
            // The radios are read fresh on each event; for codes 1, 2, 5 and 6 the radio that
            // changed is taken from the code instead, while 3 and 4 rely on the fresh reads.
            boolean isWifiOpen = RadioStateUtils.isWifiEnabled(context);
            boolean isBleOpen = RadioStateUtils.isBleEnabled(context);
            boolean isMobileOpen = RadioStateUtils.isMobileEnabled(context);
            logInfo("network state" + " " + " hasBle " + isBleOpen + "  hasWifi " + isWifiOpen + " hasMobile " + isMobileOpen);

            switch (state) {
                case 1:
                    logInfo("WIFI状态 :已经打开");
                    onNetworkStateChanged(true, isMobileOpen, isBleOpen);
                    break;
                case 2:
                    logInfo("WIFI状态: 已经关闭");
                    onNetworkStateChanged(false, isMobileOpen, isBleOpen);
                    break;
                case 3:
                    logInfo("蓝牙状态: 蓝牙已经打开");
                    onNetworkStateChanged(isWifiOpen, isMobileOpen, isBleOpen);
                    break;
                case 4:
                    logInfo("蓝牙状态: 蓝牙已经关闭");
                    onNetworkStateChanged(isWifiOpen, isMobileOpen, isBleOpen);
                    break;
                case 5:
                    logInfo("3/4/5g: 已经打开");
                    onNetworkStateChanged(isWifiOpen, true, isBleOpen);
                    break;
                case 6:
                    logInfo("3/4/5g: 已经关闭");
                    onNetworkStateChanged(isWifiOpen, false, isBleOpen);
                    break;
            }
        });
    }

    /**
     * Replaces deviceList with the given list, registers models that have no connect in progress,
     * then reconnects every model in deviceModels in Auto mode, including ones left from earlier
     * calls, most recently used first.
     */
    public synchronized void startChannels(Context context, List<QuecDeviceModel> list) {
        if (this.context == null) this.context = context;
        // A null or empty list returns before deviceList is touched, so the previous list stays in
        // place.
        if (list == null || list.isEmpty()) return;
        deviceList.clear();
        deviceList.addAll(list);
        logInfo("startChannels, size: " + list.size());
        registerNetworkListener();
        for (QuecDeviceModel model : list) {
            String channelId = model.getChannelId();
            // Known channels get the newer model object even while a connect is in progress, so
            // later lookups see the latest fields.
            if (deviceModels.containsKey(channelId)) {
                deviceModels.put(channelId, model);
            }
            int currentConnectingState = getConnectingState(model);
            // Only models whose connecting state is 0 are added to connectedDevices and have their
            // Matter data adjusted.
            if (currentConnectingState == 0) {
                connectedDevices.add(model);
                IotProtocolManager.getInstance().adjustMatterDevice(model);
                deviceModels.put(channelId, model);
            }
        }

        List<QuecDeviceModel> deviceModels = new ArrayList<>(this.deviceModels.values());
        // most recently used devices first
        Collections.sort(deviceModels, (o1, o2) -> {
            // Each side uses the larger of its last-use time and its BLE connect time, with o2
            // placed first; for A at 100 and B at 300, comparing A with B gives compare(300, 100)
            // > 0, so B sorts ahead of A.
            long ts1 = o2.getBtLastUseTime();
            long ts2 = 0;
            ts1 = Math.max(ts1, QuecBleConnectTimeManager.INSTANCE.getBleConnectTs(o2.getPk(), o2.getDk()));
            ts2 = Math.max(o1.getBtLastUseTime(), QuecBleConnectTimeManager.INSTANCE.getBleConnectTs(o1.getPk(), o1.getDk()));
            return Long.compare(ts1, ts2);
        });

        for (QuecDeviceModel model : deviceModels) {
            // startChannel is synchronized on this same object, so these nested calls re-enter the
            // lock held by startChannels.
            connectDevice(context, model, SendMode.QuecIotDataSendModeAuto);
        }
    }

    private void disconnectBleChannel(String channelId) {
        // The flag is cleared first so hasChannelType reports BLE as down at once, then the
        // 40-second timer is cancelled before the channel closes.
        markChannelDisconnected(channelId, QuecIotChannelTypeMask.getChannelTypeBle());

        removeTimeout(channelId, ChannelType.QuecIotChannelTypeBLE);
        channelCore.closeChannel(channelId);
    }

    @Nullable
    public QuecDeviceModel getDeviceModel(String channelId) {
        return deviceModels.get(channelId);
    }

    /**
     * Linear scan of connectedDevices; returns null when the channel was never started, and that
     * null is what sendDataInternal passes to the Matter check.
     */
    final QuecDeviceModel findModelByChannelId(String channelId) {
        for (QuecDeviceModel model : connectedDevices) {
            if (model.getChannelId().equals(channelId)) return model;
        }
        return null;
    }

    /**
     * Creates and stores a status on first request, so merely querying an unknown channelId adds
     * an entry that stays in deviceStatus.
     */
    public ChannelStatus getChannelStatus(String channelId) {
        ChannelStatus channelStatus = deviceStatus.get(channelId);
        if (channelStatus == null) {
            logChannel(channelId, "create device status");
            channelStatus = new ChannelStatus(channelId);
            deviceStatus.put(channelId, channelStatus);
        }
        return channelStatus;
    }

    /**
     * The capability override updateDevice is off on this path.
     */
    public void startChannel(Context context, QuecDeviceModel model, SendMode mode, boolean isWsOfflineConnect) {
        startChannel(context, model, mode, isWsOfflineConnect, false);
    }


    public BleChannelInfo getChannelConfig(String channelId) {
        return QuecBleChannelManagerEx.INSTANCE.getChannelInfo(channelId);
    }

    /**
     * The BLE manager's key is channelId + "_" + channelType, the same joining unbindDevice uses.
     */
    public void deleteChannel(String channelId, String channelType) {
        QuecBleChannelManagerEx.INSTANCE.removeChannelByKey(channelId + "_" + channelType);
    }

    /**
     * The open event is always recorded; the BLE connect timestamp is refreshed only while BLE is
     * connected for iotId + "_" + productKey.
     */
    public void notifyBleChannel(String iotId, String productKey) {
        QuecBleConnectTimeManager.INSTANCE.onDeviceOpen(iotId, productKey);
        ChannelStatus status = getChannelStatus(iotId + "_" + productKey);
        if (status.isConnected(ChannelStatus.ChannelKind.BLE)) {
            QuecBleConnectTimeManager.INSTANCE.updateBleConnectTs(iotId, productKey);
        }
    }

    public void updateDeviceInfo(String iotId, String productKey) {
        QuecBleConnectTimeManager.INSTANCE.onDeviceAdd(iotId, productKey);
    }

    public void removeChannelByKey(String iotId, String productKey) {
        QuecBleConnectTimeManager.INSTANCE.onDeviceClose(iotId, productKey);
    }

    public int getChannelState(String channelId) {
        ChannelStatus status = getChannelStatus(channelId);
        // The online state is an int that describeChannelType decodes as a mask of channel kinds,
        // and startChannel treats 0 as no link up.
        return status.getOnlineState();
    }

    public boolean isChannelActive(String iotId, String productKey) {
        ChannelStatus status = getChannelStatus(iotId + "_" + productKey);
        return status.isActive();
    }

    /**
     * WS counts as usable once subscribed; startChannel and the WS timeout test this flag, not the
     * WS connected flag.
     */
    public boolean isWsSubscribed(@NonNull QuecDeviceModel model) {
        return getChannelStatus(model.getChannelId()).isSubscribed();
    }

    public void getDeviceInfo(String mac, QuecCallback<DeviceCommander> callback) {
        QuecBleChannelManagerEx.INSTANCE.getOrConnectClient(mac, callback);
    }

    public void restartChannels(Context context) {
        // A copy is required because startChannels clears deviceList before adding the given list,
        // so passing the field itself would leave it empty.
        List<QuecDeviceModel> deviceList = new ArrayList<>();
        deviceList.addAll(this.deviceList);
        startChannels(context, deviceList);
    }

    public List<QuecDeviceModel> getAllDevices() {
        // Comes from the BLE manager's own list, not from connectedDevices.
        return QuecBleChannelManagerEx.INSTANCE.getConnectedDevices();
    }

    /**
     * Returns 0 whenever the BLE radio is off, whatever the Wi-Fi state; with BLE on it returns 2
     * if Wi-Fi is connected and 1 otherwise.
     */
    public int getNetworkType() {
        if (RadioStateUtils.isBleEnabled(context)) {
            if (NetworkStateUtils.isWifiConnected(context)) return 2;
            else return 1;
        }
        return 0;
    }

    /**
     * Tests each kind's bit separately; a mask with only the BLE bit gives "ws: false ,wifi: false
     * ,ble: true ,matter: false".
     */
    public String describeChannelType(int channelType) {
        StringBuilder builder = new StringBuilder();
        boolean isWs = (channelType & QuecIotChannelTypeMask.getChannelTypeWs()) != 0;
        boolean isWifi = (channelType & QuecIotChannelTypeMask.getChannelTypeWifi()) != 0;
        boolean isBle = (channelType & QuecIotChannelTypeMask.getChannelTypeBle()) != 0;
        boolean isMatter = (channelType & QuecIotChannelTypeMask.getChannelTypeMatter()) != 0;

        builder.append("ws: ").append(isWs).append(" ,wifi: ").append(isWifi).append(" ,ble: ").append(isBle).append(" ,matter: ").append(isMatter);
        return builder.toString();
    }

    public void sendSysData(String channelId, int cmdId, List<QuecIotDataPointsModel.DataModel> dps, SendMode mode, QuecIotChannelExtraData extraData, callback.QuecCallback callback) {
        // The "sys" route sends over WS through sendSysData or publishCommand instead of the
        // device-data calls.
        sendDataInternal(channelId, cmdId, dps, mode, extraData, callback, "sys");
    }

    public void sendData(String channelId, int cmdId, List<QuecIotDataPointsModel.DataModel> dps, SendMode mode, QuecIotChannelExtraData extraData, callback.QuecCallback callback) {
        sendDataInternal(channelId, cmdId, dps, mode, extraData, callback, null);
    }

    /**
     * Gives a Matter device first refusal; otherwise it builds a TTLV command with a fresh packet
     * id, registers the callback in ResponseCache under a message id and sends over the transport
     * picked by mode, where Auto tries Wi-Fi, then WS, then BLE.
     */
    public void sendDataInternal(String channelId, int cmdId, List<QuecIotDataPointsModel.DataModel> dps, SendMode mode, QuecIotChannelExtraData extraData, callback.QuecCallback callback, String route) {
        try {
            logChannel(channelId, "sendDataTopic mode: " + mode + " ,online state: " + describeChannelType(getChannelState(channelId)));
            // Command 19 sends are recorded for tracking, with the product and device keys split
            // at the first underscore: "p1_d1" gives "p1" and "d1".
            if (cmdId == 19) {
                try {
                    String productKey = channelId.substring(0, channelId.indexOf("_"));
                    String deviceKey = channelId.substring(channelId.indexOf("_") + 1);
                    QuecDataTrackingSdk.INSTANCE.recordDeviceControl(productKey, deviceKey);
                } catch (Exception e) {
                    Logger.warn("QuecIotChannelManager", "Record Write DPS is channelId error");
                }
            }


            // When sendToMatter returns true it has taken the command, and no packet id or other
            // transport is used.
            if (!IotProtocolManager.getInstance().sendToMatter(dispatchListener, callback, extraData, findModelByChannelId(channelId), cmdId, dps))
            {

                int packetID = packetId.addAndGet(1);
                // After 65534 comes 65535, which resets the counter to 2 and yields 3, so ids stay
                // within 3..65534.
                if (packetID >= 65535) {
                    packetId.set(2);
                    packetID = packetId.addAndGet(1);
                }

                QuecTtlvCommandModel model = DataCodec.buildCommand(cmdId, dps);
                model.setPacketID(packetID);
                // The reply is matched by this message id, which equals the packet id except for
                // command 28753 (fixed at -1000) and command 49 (fixed at -100).
                long msgID = packetID;
                if (cmdId == 28753) msgID = -1000;
                if (cmdId == 49) msgID = -100;
                // In the single-transport modes nothing is sent when that link is down, and the
                // callback is neither registered nor called here.
                if (mode == SendMode.QuecIotDataSendModeBLE) {
                    if (hasChannelType(channelId, QuecIotChannelTypeMask.getChannelTypeBle())) {
                        // The pending request is registered before the send, so a reply that comes
                        // back quickly already has an entry to match.
                        ResponseCache.getInstance().addPendingRequest(channelId, msgID, 30000L, callback);
                        channelCore.sendData(channelId, model);
                    }
                } else if (mode == SendMode.QuecIotDataSendModeWifi) {
                    if (hasChannelType(channelId, QuecIotChannelTypeMask.getChannelTypeWifi())) {
                        ResponseCache.getInstance().addPendingRequest(channelId, msgID, 30000L, callback);
                        QuecWifiChannelManager.getInstance().sendData(channelId, model);
                    }
                } else if (mode == SendMode.QuecIotDataSendModeWS) {
                    if (hasChannelType(channelId, QuecIotChannelTypeMask.getChannelTypeWs())) {
                        // These two commands are dropped on WS, returning without registering or
                        // calling the callback.
                        if (cmdId == 28753 || cmdId == 28757) {
                            return;
                        }
                        //离线缓存
                        if (extraData != null && (extraData.getCacheTime() > 0 || extraData.isSendJson())) {
                            // route is null for sendData and sendDataPoints and "sys" for
                            // sendSysData; any other value sends nothing.
                            if (route == null) {
                                ResponseCache.getInstance().addPendingRequest(channelId, extraData.getMsgId(), 30000L, callback);
                                // Cached or JSON sends are keyed by the caller's extraData message
                                // id, not the packet id, and the failure callback uses the same
                                // id.
                                WsChannelManager.getInstance().sendDeviceData(channelId, cmdId, dps, extraData, createFailureCallback(channelId, extraData.getMsgId()));
                            } else if (route.equals("sys")) {
                                // Command 49 keeps its fixed id of -100 even on the cached path;
                                // other sys commands take the caller's id.
                                if (cmdId == 49) {
                                    msgID = -100;
                                } else {
                                    msgID = extraData.getMsgId();
                                }
                                ResponseCache.getInstance().addPendingRequest(channelId, msgID, 30000L, callback);
                                WsChannelManager.getInstance().sendSysData(channelId, cmdId, dps, extraData, createFailureCallback(channelId, msgID));
                            }
                        } else {
                            // Without extraData caching or JSON the TTLV command goes out as is,
                            // keyed by the packet-derived id.
                            if (route == null) {
                                ResponseCache.getInstance().addPendingRequest(channelId, msgID, 30000L, callback);
                                WsChannelManager.getInstance().sendCommand(channelId, model, createFailureCallback(channelId, msgID));
                            } else if (route.equals("sys")) {
                                if (cmdId == 49) {
                                    msgID = -100;
                                }
                                ResponseCache.getInstance().addPendingRequest(channelId, msgID, 30000L, callback);
                                WsChannelManager.getInstance().publishCommand(channelId, model, createFailureCallback(channelId, msgID));
                            }
                        }
                    }
                } else {
                    // Auto mode tries Wi-Fi first, then WS, then BLE, taking the first connected
                    // link.
                    if (hasChannelType(channelId, QuecIotChannelTypeMask.getChannelTypeWifi())) {
                        ResponseCache.getInstance().addPendingRequest(channelId, msgID, 30000L, callback);
                        QuecWifiChannelManager.getInstance().sendData(channelId, model);
                    } else if (hasChannelType(channelId, QuecIotChannelTypeMask.getChannelTypeWs())) {
                        if (cmdId == 28753 || cmdId == 28757) {
                            return;
                        }
                        //离线缓存
                        if (extraData != null && (extraData.getCacheTime() > 0 || extraData.isSendJson())) {
                            if (route == null) {
                                ResponseCache.getInstance().addPendingRequest(channelId, extraData.getMsgId(), 30000L, callback);
                                WsChannelManager.getInstance().sendDeviceData(channelId, cmdId, dps, extraData, createFailureCallback(channelId, extraData.getMsgId()));
                            } else if (route.equals("sys")) {
                                if (cmdId == 49) {
                                    msgID = -100;
                                } else {
                                    msgID = extraData.getMsgId();
                                }
                                ResponseCache.getInstance().addPendingRequest(channelId, msgID, 30000L, callback);
                                WsChannelManager.getInstance().sendSysData(channelId, cmdId, dps, extraData, createFailureCallback(channelId, msgID));
                            }
                        } else {
                            if (route == null) {
                                ResponseCache.getInstance().addPendingRequest(channelId, msgID, 30000L, callback);
                                WsChannelManager.getInstance().sendCommand(channelId, model, createFailureCallback(channelId, msgID));
                            } else if (route.equals("sys")) {
                                if (cmdId == 49) {
                                    msgID = -100;
                                }
                                ResponseCache.getInstance().addPendingRequest(channelId, msgID, 30000L, callback);
                                WsChannelManager.getInstance().publishCommand(channelId, model, createFailureCallback(channelId, msgID));
                            }
                        }
                    } else if (hasChannelType(channelId, QuecIotChannelTypeMask.getChannelTypeBle())) {
                        ResponseCache.getInstance().addPendingRequest(channelId, msgID, 30000L, callback);
                        channelCore.sendData(channelId, model);
                    } else {
                        // With no link connected, the callback is still registered, but with a 1
                        // ms timeout instead of 30 s, leaving ResponseCache to expire it almost at
                        // once.
                        ResponseCache.getInstance().addPendingRequest(channelId, msgID, 1L, callback);
                    }
                }
            }
        } catch (Exception e) {
            logInfo("sendData QuecIotChannelManager Exception");
            Logger.error("QuecIotChannelManager", e);
        }
    }

    public boolean hasChannelType(String channelId, int channelType) {
        // The int mask is turned into a ChannelKind and its connected flag is read, creating the
        // status if needed.
        return getChannelStatus(channelId).isConnected(ChannelStatus.Companion.fromValue(channelType));
    }

    public void markChannelConnected(String channelId, int channelType) {
        getChannelStatus(channelId).setConnected(ChannelStatus.Companion.fromValue(channelType), true);
    }

    public void markChannelDisconnected(String channelId, int channelType) {
        getChannelStatus(channelId).setConnected(ChannelStatus.Companion.fromValue(channelType), false);
    }

    public int getConnectingState(@NonNull QuecDeviceModel model) {
        return connectState.getState(model);
    }

    /**
     * Acts only with both mobile and Wi-Fi radios off and BLE on, and then reconnects every
     * pending device, not just the one named.
     */
    public void retryPendingOnBle(String channelId) {
        if (context == null || pendingDevices.isEmpty()) return;
        boolean isOnline = RadioStateUtils.isMobileEnabled(context) || RadioStateUtils.isWifiEnabled(context);
        boolean isBleOpen = RadioStateUtils.isBleEnabled(context);
        if (!isOnline && isBleOpen) {
            if (pendingDevices.containsKey(channelId)) {
                reconnectPendingDevices();
            }
        }
    }

    /**
     * Only channels in connectedDevices are affected, and only the Wi-Fi and BLE type values are
     * handled; any other type value closes nothing.
     */
    public void closeChannel(String device, int channelType) {
        logChannel(device, "closeChannel");
        QuecDeviceModel deletedModel = null;
        for (QuecDeviceModel model : connectedDevices) {
            if (model.getChannelId().equals(device)) {
                deletedModel = model;
                break;
            }
        }
        if (deletedModel != null) {
            if (channelType == ChannelType.QuecIotChannelTypeWifi.getVal()) {
                closeWifiChannel(deletedModel);
            }
            if (channelType == ChannelType.QuecIotChannelTypeBLE.getVal()) {
                closeBleChannel(deletedModel);
            }
        }
    }

    /**
     * Acts only for channels known in deviceModels; on a successful check a connector is created
     * and connected before the callback runs, and on failure the callback is not called.
     */
    final void onVerified(String channelId, QuecIotDataPointsModel model, QuecCallback<QuecDeviceModel> callback) {
        logChannel(channelId, "deal with verified");
        if (deviceModels.containsKey(channelId)) {
            VerifiedDeviceChecker.INSTANCE.verifyDevice(model.dk, model.pk, result -> {
                if (result.isSuccess()) {
                    DeviceConnectorFactory.INSTANCE.create(result.getData()).connect();
                    callback.onResult(result);
                }
            });
        } else {
            logChannel(channelId, "device not exist");
        }
    }

    /**
     * Each device is started in Auto mode with the stored context, not a caller-supplied one.
     */
    private synchronized void connectDevices(Map<String, QuecDeviceModel> devices) {
        if (devices.isEmpty()) return;
        for (Map.Entry<String, QuecDeviceModel> entry : devices.entrySet()) {
            QuecDeviceModel model = entry.getValue();
            connectDevice(context, model, SendMode.QuecIotDataSendModeAuto);
        }
    }

    private synchronized void reconnectPendingDevices() {
        // Iterates the live concurrent map, so entries added or removed meanwhile may or may not
        // be visited.
        connectDevices(pendingDevices);
    }

    public void connectDevice(Context context, QuecDeviceModel model, SendMode mode) {
        // isWsOfflineConnect is false here, so Auto mode may start WS.
        startChannel(context, model, mode, false);
    }

    /**
     * First drops the links the new radio state cannot carry, then restarts every connected
     * device; this also replaces deviceList with the contents of connectedDevices.
     */
    private synchronized void onNetworkStateChanged(boolean wifi, boolean mobile, boolean ble) {
        updateChannelsOnNetwork(wifi, mobile, ble);
        // A copy is passed because startChannels and startChannel add to connectedDevices while
        // walking the list.
        List<QuecDeviceModel> list = new ArrayList<>();
        list.addAll(connectedDevices);
        startChannels(context, list);
    }

    /**
     * For each connected device, clears flags and closes links whose radio is off: WS when neither
     * Wi-Fi nor mobile is on, Wi-Fi when Wi-Fi is off, BLE when BLE is off; offline events go out
     * only for WS and Wi-Fi.
     */
    public void updateChannelsOnNetwork(boolean wifi, boolean mobile, boolean ble) {
        boolean hasWanOnline = mobile || wifi;
        for (QuecDeviceModel model : connectedDevices) {
            ChannelStatus status = getChannelStatus(model.getChannelId());
            if (status.isConnected(ChannelStatus.ChannelKind.WS) && !hasWanOnline) {
                stateNotifier.onConnectStateChanged(model.getChannelId(), ChannelType.QuecIotChannelTypeWS, false, "wifi 关闭");
            }

            if (!hasWanOnline) {
                // With no WAN radio, WS is treated as not connecting so a later start can retry
                // it.
                connectState.setState(model, ConnectingState.ws());
            }

            if (!wifi && status.isEnabled(ChannelStatus.ChannelKind.WIFI)) {
                if (status.isConnected(ChannelStatus.ChannelKind.WIFI)) {
                    stateNotifier.onConnectStateChanged(model.getChannelId(), ChannelType.QuecIotChannelTypeWifi, false, "wifi 关闭");
                }
                QuecWifiChannelManager.getInstance().closeChannel(model.getChannelId());
            }
            // Wi-Fi off clears the WS connecting state as well, even when mobile data could still
            // carry WS.
            if (!wifi) {
                connectState.setState(model, ConnectingState.ws());
                connectState.setState(model, ConnectingState.wifi());
            }
            if (!ble) {
                // BLE closes silently here; any offline event has to come from the BLE manager
                // through stateNotifier.
                if (status.isConnected(ChannelStatus.ChannelKind.BLE))
                    channelCore.closeChannel(model.getChannelId());
            }
            if (!ble) {
                connectState.setState(model, ConnectingState.ble());
            }
        }
    }

    private void sendTransparentData(String channelId, byte[] data, SendMode mode, callback.QuecCallback callback) {
        logChannel(channelId, "sendTransparentData mode: " + mode + " ," + "online state: " + describeChannelType(getChannelState(channelId)));
        // Only Auto and BLE modes are accepted, and the data goes over BLE alone, never Wi-Fi or
        // WS.
        if (mode == SendMode.QuecIotDataSendModeAuto || mode == SendMode.QuecIotDataSendModeBLE) {
            if (hasChannelType(channelId, QuecIotChannelTypeMask.getChannelTypeBle())) {
                channelCore.sendTransparentData(channelId, data, new callback.QuecCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        // The Integer from the BLE layer is discarded and the caller gets a null
                        // success value.
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFailure(@NonNull QuecResult<Unit> result) {
                        callback.onFailure(result);
                    }
                });
            } else {
                logChannel(channelId, "device ble offline!");
                // The channelId is joined to the message without a space, so channel "abc_p1"
                // yields "abc_p1device ble offline!".
                callback.onFailure(new QuecResult<>(false, Unit.INSTANCE, -1, channelId + "device ble offline!"));
            }
        } else {
            logChannel(channelId, "not support channel type!");
            callback.onFailure(new QuecResult<>(false, Unit.INSTANCE, -1, channelId + "not support channel type!"));
        }
    }

    /**
     * Validates the model, registers it with all three transport managers and its ChannelStatus,
     * then chooses which link to open from the mode, the radio state and the device's enabled
     * kinds; updateDevice lets the Wi-Fi and BLE modes connect even without the matching
     * capability.
     */
    public synchronized void startChannel(Context context, QuecDeviceModel model, SendMode mode, boolean isWsOfflineConnect, boolean updateDevice) {
        if (this.context == null) this.context = context;
        if (model == null) {
            logInfo("startChannel DeviceModel is null");
            return;
        }
        // Models without both product and device keys are skipped, since the channel id would be
        // incomplete.
        if (TextUtils.isEmpty(model.getProductKey()) || TextUtils.isEmpty(model.getDeviceKey())) {
            logInfo("startChannel DeviceModel channelId is null");
            return;
        }
        // A model with a group id is not connected here at all.
        if (!TextUtils.isEmpty(model.getGdid())) {
            logChannel(model.getChannelId(), "startChannel DeviceModel is group device");
            return;
        }
        registerNetworkListener();
        String channelId = model.getChannelId();
        logChannel(channelId, "startChannel");

        // An existing entry is not replaced here; only startChannels overwrites models in
        // deviceModels.
        if (deviceModels.get(channelId) == null) {
            deviceModels.put(channelId, model);
        }
        wsChannel.updateAuthKey(model);
        channelCore.updateDeviceInfo(model);
        QuecWifiChannelManager.getInstance().addDevice(model);
        connectedDevices.add(model);
        ChannelStatus status = getChannelStatus(channelId);
        status.addModel(model);
        boolean isMobile = RadioStateUtils.isMobileEnabled(context);
        boolean isBleOpen = RadioStateUtils.isBleEnabled(context);
        int onlineStatus = status.getOnlineState();
        boolean isWifi = RadioStateUtils.isWifiEnabled(context);
        boolean isOnline = isMobile || isWifi;
        boolean canConnectBle = false;
        logChannel(channelId, "startChannel mode: " + mode.name() + " ,wifi= " + isWifi + " ,mobile= " + isMobile + " ,isBleOpen= " + isBleOpen + " ,capability=" + model.getCapabilitiesBitmask() + " ,onlineState=" + onlineStatus + " ,verified=" + model.getVerified() + " ,isWsSubscribe=" + isWsSubscribed(model));
        // Any model whose capability bits include WS starts the WS manager's connection, whatever
        // the mode.
        if ((model.getCapabilitiesBitmask() & ChannelStatus.ChannelKind.WS.getMask()) != 0) {
            wsChannel.startConnect();
        }
        switch (mode) {
            case QuecIotDataSendModeAuto:
                // Links already up are re-announced as online so a refresh gets an immediate
                // answer.
                if (onlineStatus > 0) {
                    if (status.isConnected(ChannelStatus.ChannelKind.BLE))
                        stateNotifier.onConnectStateChanged(model.getChannelId(), ChannelType.QuecIotChannelTypeBLE, true, "ble已建立，刷新直接返回在线状态");
                    if (status.isConnected(ChannelStatus.ChannelKind.WIFI))
                        stateNotifier.onConnectStateChanged(model.getChannelId(), ChannelType.QuecIotChannelTypeWifi, true, "wifi已建立，刷新直接返回在线状态");
                    if (status.isConnected(ChannelStatus.ChannelKind.WS))
                        stateNotifier.onConnectStateChanged(model.getChannelId(), ChannelType.QuecIotChannelTypeWS, true, "ws已建立，刷新直接返回在线状态");
                }
                // WS is tried when a WAN radio is on, WS is enabled and not yet subscribed; when
                // WS is started, canConnectBle stays false, so BLE is not also started by this
                // call.
                if (isOnline && (!isWsSubscribed(model) && status.isEnabled(ChannelStatus.ChannelKind.WS))) {
                    if (!isWsOfflineConnect) {
                        startWanChannel(model);
                    } else {
                        logChannel(channelId, "isWsOfflineConnect=true, not connect ws");
                        // With WS skipped, BLE is allowed only if no link is up and the device
                        // supports BLE.
                        canConnectBle = onlineStatus == 0 && status.isEnabled(ChannelStatus.ChannelKind.BLE);
                    }
                } else {
                    canConnectBle = onlineStatus == 0 && status.isEnabled(ChannelStatus.ChannelKind.BLE);
                }
                // With the Wi-Fi radio on and Wi-Fi supported, Wi-Fi is tried and BLE is left to
                // the Wi-Fi timeout fallback; otherwise BLE is tried only if canConnectBle allows
                // it.
                if (isWifi) {
                    if (status.isEnabled(ChannelStatus.ChannelKind.WIFI)) {
                        startWifiChannel(model);
                    } else {
                        if (canConnectBle) {
                            startBleChannel(model);
                        } else {
                            logChannel(channelId, "wifi connected, not handle startChannel");
                        }
                    }
                } else {
                    if (canConnectBle) {
                        startBleChannel(model);
                    } else {
                        logChannel(channelId, "not handle startChannel");
                    }
                }
                break;
            case QuecIotDataSendModeWS:
                // Explicit WS mode needs a WAN radio and WS capability; otherwise an offline event
                // is sent.
                if (isOnline && status.isEnabled(ChannelStatus.ChannelKind.WS)) {
                    startWanChannel(model);
                } else {
                    stateNotifier.onConnectStateChanged(channelId, ChannelType.QuecIotChannelTypeWS, false, "wifi closed or device don`t have capability ");
                }
                break;
            case QuecIotDataSendModeWifi:
                // Explicit Wi-Fi mode needs the Wi-Fi radio, plus Wi-Fi capability unless
                // updateDevice is set.
                if (isWifi && (status.isEnabled(ChannelStatus.ChannelKind.WIFI) || updateDevice)) {
                    startWifiChannel(model);
                } else {
                    stateNotifier.onConnectStateChanged(channelId, ChannelType.QuecIotChannelTypeWifi, false, "wifi closed or device don`t have capability ");
                }
                break;
            case QuecIotDataSendModeBLE:
                // Explicit BLE mode needs the BLE radio, plus BLE capability unless updateDevice
                // is set.
                if (isBleOpen && (status.isEnabled(ChannelStatus.ChannelKind.BLE) || updateDevice)) {
                    startBleChannel(model);
                } else {
                    stateNotifier.onConnectStateChanged(channelId, ChannelType.QuecIotChannelTypeBLE, false, "ble closed or device don`t have capability ");
                }
                break;
        }
    }

    /**
     * Re-announces an existing BLE link; otherwise, if the connect-time manager allows it, stamps
     * the model type, arms the 40-second timer, flags BLE as connecting and starts the BLE manager
     * on a one-entry map.
     */
    private void startBleChannel(@NonNull QuecDeviceModel model) {
        String channelId = model.getChannelId();
        logChannel(channelId, "startBleChannel, connectingState: " + connectState.getState(model));
        if (hasChannelType(channelId, QuecIotChannelTypeMask.getChannelTypeBle())) {
            stateNotifier.onConnectStateChanged(channelId, ChannelType.QuecIotChannelTypeBLE, true, "ble已建立，刷新直接返回在线状态");
            return;
        }
        // When the connect-time manager refuses, this returns without any listener event or timer.
        if (!QuecBleConnectTimeManager.INSTANCE.canConnect(model.getPk(), model.getDk())) {
            return;
        }
        synchronized (channelId) {
            // The channel type is stamped on the model only when no BLE attempt is already
            // flagged.
            if (!connectState.hasState(model, ConnectingState.ble())) {
                model.setChannelType(ChannelType.QuecIotChannelTypeBLE.getVal());
            }
            // The timer is re-armed even when a BLE attempt is already pending, which restarts its
            // 40-second window.
            setBleTimeout(model);
            Map<String, QuecDeviceModel> devices = new HashMap<>();
            devices.put(channelId, model);
            connectState.addState(model, ConnectingState.ble());
            channelCore.startMultiChannel(devices);
        }
    }
}
