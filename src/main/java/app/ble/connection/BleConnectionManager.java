/*
 * Manages several BLE devices at once on top of RxAndroidBle, keyed by MAC address: scanning,
 * connecting, service discovery, MTU requests, notifications and writes. connectDevice builds one
 * shared connection observable per MAC and caches it, and the other operations reach it through
 * withConnection, which acts only while the device reports CONNECTED. Subscriptions for a MAC go
 * into that MAC's CompositeDisposable, and a per-MAC PublishSubject ends the connection when
 * handleDisconnect fires it. A DISCONNECTED state change both fires that subject and clears the
 * disposables, so a later connectDevice starts fresh. Notifications whose response id matches a
 * pending request go to that request's callback instead of the listener.
 */
package app.ble.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.log.Logger;
import io.reactivex.Observable;
import app.ble.RxBleClientHolder;

import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;
import com.galrenex.app.blesdk.ble.FindCharacter;
import com.galrenex.app.blesdk.ble.ScanDevice;
import com.galrenex.basic.common.utils.ThreadUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;

import listener.ConnectionStateListener;

import errors.BleNotConnectedException;

import com.polidea.rxandroidble2.scan.ScanRecord;

import bleconfig.BleConstants;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

public class BleConnectionManager {

    /**
     * Service data in scan records is looked up under this UUID, the Bluetooth Base UUID.
     */
    private final ParcelUuid baseUuid = ParcelUuid.fromString("00000000-0000-1000-8000-00805f9b34fb");


    /**
     * 检测上一包发包的时间
     */
    private final Map<String, Long> lastSendTimes = new HashMap<>();
    /**
     * 设备连接生命周期
     */
    private final HashMap<String, PublishSubject<Boolean>> connectionSubjects = new HashMap<>();
    /**
     * 已缓存的连接
     */
    private final HashMap<String, Observable<RxBleConnection>> connections = new HashMap<>();
    /**
     * 等待的同步请求
     */
    private final Map<String, PendingRequest> pendingRequests = new HashMap<>();
    /**
     * 工作中的请求（读写）
     */
    private final HashMap<String, CompositeDisposable> connectionDisposables = new HashMap<>();

    /**
     * Subscription of the current scan; isScanning treats null or disposed as not scanning.
     */
    private Disposable scanDisposable;
    /**
     * Per-MAC listener that gets the name of every connection state change; setStateCallback
     * replaces any earlier one for the same MAC.
     */
    private final HashMap<String, ConnectionStateListener> stateCallbacks = new HashMap<>();
    /**
     * 上一次扫描停止的时间
     */
    private long lastScanStopTime = 0;

    private final HashMap<String, BluetoothGattCharacteristic> characteristics = new HashMap<>();

    /**
     * Pending delayed start or retry of a scan on the main thread; it is cancelled and nulled
     * before each new scan and on stopScan.
     */
    private Runnable retryScanTask;
    /**
     * Delivers request timeouts on the main thread; msg.obj carries the key that is looked up in
     * pendingRequests.
     */
    private final TimeoutHandler timeoutHandler = new TimeoutHandler(this);
    /**
     * Shared client from the holder, used for device lookup, scanning and the permission check.
     */
    private final RxBleClient connectionClient = RxBleClientHolder.getInstance().getClient();

    /**
     * Lazy holder idiom: the instance is created when getInstance first touches this class.
     */
    private static final class SingletonHolder {
        static final BleConnectionManager INSTANCE = new BleConnectionManager();
    }

    private void cacheConnection(String mac, Observable<RxBleConnection> connection) {
        // Keeps the first observable cached for a MAC; a later one is ignored until
        // handleDisconnect removes the entry.
        if(!connections.containsKey(mac)) {
            connections.put(mac, connection);
        }
    }

    private void log(String tip) {
        Logger.info("MultiConnectionBleServiceImpl", tip);
    }

    public static BleConnectionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private interface ConnectionAction {
        Disposable connect(Observable<RxBleConnection> connection);
    }

    /**
     * 此方法主要作用是需要复用连接时，复用对应连接
     * @param mac 需要连接的mac，下同
     * @param action 具体操作
     */
    private void withConnection(String mac, ConnectionAction action) {
        // There are three guards: an unknown device, a state other than CONNECTED, or no cached
        // connection; in each case the action never runs, so its callbacks are never invoked
        // either.
        RxBleDevice bleDevice = connectionClient.getBleDevice(mac);
        if(bleDevice == null) {
            Logger.warn("MultiConnectionBleServiceImpl", "get connect: device " + mac + " not found");
            return;
        }

        boolean isConnected = isConnected(mac);
        if(!isConnected) {
            Logger.warn("MultiConnectionBleServiceImpl", "get connect: device " + mac + " not connected");
            return;
        }

        Observable<RxBleConnection> connection = connections.get(mac);
        if(connection == null) {
            Logger.warn("MultiConnectionBleServiceImpl", "get connect: device " + mac + " connection not found");
            return;
        }

        // The action's subscription is stored under the MAC so the disconnect cleanup disposes it.
        Disposable disposable = action.connect(connection);
        getDisposables(mac).add(disposable);
    }

    /**
     * 建立连接，断连subject发出时结束
     * @param mac 需要连接的mac
     * @return 连接
     */
    private Observable<RxBleConnection> createConnection(String mac) {
        RxBleDevice bleDevice = connectionClient.getBleDevice(mac);
        // The subject must exist before takeUntil reads it below, otherwise takeUntil would
        // receive null.
        ensureSubjectInternal(mac);

        // establishConnection(false) connects directly without auto-connect, and takeUntil ends it
        // when the MAC's subject emits. replay(1).refCount() lets later subscribers reuse the last
        // RxBleConnection instead of opening another, and drops the connection once every
        // subscriber is disposed.
        return bleDevice.establishConnection(false)
                .takeUntil(connectionSubjects.get(mac))
                .observeOn(Schedulers.io())
                .replay(1).refCount();
    }

    /**
     * 主要执行内部生成
     * @param mac mac
     */
    private void ensureSubjectInternal(String mac) {
        // A subject is created only when none is present, so all subscribers of one connection
        // share it until handleDisconnect removes it.
        if(!connectionSubjects.containsKey(mac)) {
            connectionSubjects.put(mac, PublishSubject.create());
        }
    }

    private CompositeDisposable getDisposables(String mac) {
        // Lazily creates the MAC's composite; clear() on disconnect leaves it usable for later
        // subscriptions.
        CompositeDisposable disposables = connectionDisposables.get(mac);
        if(disposables == null) {
            disposables = new CompositeDisposable();
            connectionDisposables.put(mac, disposables);
        }
        return disposables;
    }

    private void cacheDisposable(String mac, CompositeDisposable disposables) {
        if(!connectionDisposables.containsKey(mac)) {
            connectionDisposables.put(mac, disposables);
        }
    }

    private String describeProperties(BluetoothGattCharacteristic c) {
        // Builds a space-separated label; for example, a characteristic with read and notify gives
        // "Read Notify".
        List<String> result = new ArrayList<>();
        if (hasReadProperty(c)) result.add("Read");
        if (hasWriteProperty(c)) result.add("Write");
        if (hasNotifyProperty(c)) result.add("Notify");
        return TextUtils.join(" ", result);
    }

    private boolean hasReadProperty(BluetoothGattCharacteristic c) {
        return (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0;
    }

    private void onConnectionStateChange(RxBleConnection.RxBleConnectionState newState, String mac) {
        log("onConnectionStateChange, mac: " + mac + " ,newState: " + newState);
        // The listener hears every state, including intermediate ones, before any cleanup runs.
        ConnectionStateListener listener = stateCallbacks.get(mac);
        if(listener != null) {
            listener.onStateChanged(newState.name());
        }

        if(newState == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
            log("连接断开");
            // Firing the subject first ends the connection observable and drops the caches.
            // Clearing afterwards disposes every stored subscription, including this state
            // observer itself, so connectDevice must subscribe a new one.
            handleDisconnect(mac);
            disposeConnection(mac);
        }
    }

    private void disposeConnection(String mac) {
        CompositeDisposable disposables = connectionDisposables.get(mac);
        if(disposables != null) {
            // clear() disposes the members but keeps the composite usable, unlike dispose().
            disposables.clear();
        }
    }

    /**
     * 断链时通知断连subject并清理缓存
     * @param mac 需要连接的mac
     */
    private void handleDisconnect(String mac) {
        PublishSubject<Boolean> disconnect = connectionSubjects.get(mac);
        if(disconnect != null) {
            // Emitting ends the connection through takeUntil in createConnection.
            disconnect.onNext(true);
            // Removing both entries below lets the next connectDevice build a new subject and
            // connection.
            Logger.info("MultiConnectionBleServiceImpl", "Disconnected triggered for " + mac);
            //移除订阅者
            connectionSubjects.remove(mac);
            //同时需要移除相关的连接缓存
            connections.remove(mac);
        }else{
            // Reached when no connection was created for the MAC or it was already torn down;
            // nothing else changes.
            Logger.info("MultiConnectionBleServiceImpl", "Disconnected triggered for " + mac + " fail, not found PublishSubject");
        }

    }

    public void disconnect(String mac) {
        log("disConnect, mac: " + mac);
        // This only fires the subject; the stored subscriptions are cleared later, when the
        // DISCONNECTED state arrives in onConnectionStateChange.
        handleDisconnect(mac);
    }

    private boolean hasNotifyProperty(BluetoothGattCharacteristic c) {
        return (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
    }

    private boolean hasWriteProperty(BluetoothGattCharacteristic c) {
        // The two write flags are distinct bits, so adding them equals OR-ing them; either flag
        // counts as writable.
        return (c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE + BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0;
    }

    /**
     * 标记上一包发包时间
     */
    public void writeData(String mac, String serviceUUID, byte[] data, NotifyCallback notifyCallback) {
        // The payload per write is the MTU minus 3, the ATT header size; for example, an MTU of 23
        // allows 20 bytes.
        final int MTU = BleConstants.mtu;
        final int packageLength = MTU - 3;
        try {
            //记录发送时间
            lastSendTimes.put(mac, System.currentTimeMillis());
        } catch (Exception e) {
            Logger.warn("MultiConnectionBleServiceImpl", "set last send time fail: " + e);
        }

        // For a single write, onData gets the bytes reported back by writeCharacteristic.
        if (data.length <= packageLength) {
            // 直接发送
            withConnection(mac, conn -> conn
                    .take(1)
                    .flatMapSingle(rx -> rx
                            .writeCharacteristic(UUID.fromString(serviceUUID), data))
                    .subscribe(notifyCallback::onData, error -> notifyCallback.onError(error)));
        } else {
            // 分包发送
            final AtomicReference<Integer> currentPos = new AtomicReference<>(0);
            // Each repeat copies the next slice and advances currentPos. With 45 bytes and 20-byte
            // packets, the writes are 20, 20 and 5 bytes, the positions are 20, 40 and 45, and
            // repeatUntil stops at 45. The writes run one after another because repeat
            // resubscribes only after the previous write completes.
            withConnection(mac, connection -> connection.take(1).flatMap(rx -> Observable.just(0)
                    .flatMapSingle(ignored -> {
                        int offset = currentPos.get();
                        int remaining = data.length - offset;
                        int sendLen = Math.min(packageLength, remaining);
                        byte[] chunk = Arrays.copyOfRange(data, offset, offset + sendLen);
                        // The position advances before the write is issued, so repeatUntil sees
                        // the new value once this write completes. The later filter lets only the
                        // final write through, so onData fires once with the full data.
                        currentPos.set(offset + sendLen);
                        Logger.debug("package length: " + chunk.length);
                        return rx.writeCharacteristic(UUID.fromString(serviceUUID), chunk);
                    }).repeatUntil(() -> currentPos.get() >= data.length)
                    .filter(o -> currentPos.get() >= data.length))
                    .subscribe(length -> notifyCallback.onData(data), error -> notifyCallback.onError(error)));
        }
    }


    public void setNotify(String serviceUUID, String mac, String characterUUID, NotificationSetupCallback connectCallback, NotifyListener notifyListener) {
        log("setNotify, channelId: " + serviceUUID + " ,mac: " + mac);
        // When the device is not connected, only connectCallback hears the error; notifyListener
        // is not called.
        if(isConnected(mac)) {
            // There is no take(1), so the notification stays set up for as long as the shared
            // connection lives.
            withConnection(mac, connection -> connection
                    .flatMap(rxBleConnection -> rxBleConnection.setupNotification(UUID.fromString(characterUUID)))
                    .flatMap(notificationObservable -> {
                        // onSuccess runs when setupNotification emits, that is once the
                        // notification is enabled and before any data arrives.
                        if (connectCallback != null) {
                            connectCallback.onSuccess();
                        }
                        return notificationObservable;
                    })
                    .subscribe(bytes -> {
                        // Matched responses go only to their pending request; other notifications
                        // reach the listener with serviceUUID as the channel.
                        if (!completePending(mac, bytes)) {
                            notifyListener.onData(serviceUUID, bytes);
                        }
                    }, error -> {
                        logError(error);
                        notifyListener.onError(error);
                    }));
        }else{
            if (connectCallback != null) {
                connectCallback.onError(new BleNotConnectedException("not connect device"));
            }
        }
    }

    public void discoverServices(String mac, CharacteristicDiscoveryCallback tipDialog) {
        // take(1) after discovery means the services are reported once per call.
        withConnection(mac, connection -> connection
                        .flatMapSingle(RxBleConnection::discoverServices)
                        .take(1)
                        .subscribe(services -> {
                            for (BluetoothGattService service : services.getBluetoothGattServices()) {
                                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                                    // Every characteristic of every service is reported
                                    // separately, with its service UUID and property label.
                                    FindCharacter findCharacter = new FindCharacter(describeProperties(c), c.getUuid().toString());
                                    tipDialog.onCharacterFound(service.getUuid().toString(), findCharacter);
                                }
                            }
                        }, throwable -> {
                            logError(throwable);
                            tipDialog.onError(throwable);
                        })
        );
    }

    private void logError(Throwable throwable) {
        Logger.error("MultiConnectionBleServiceImpl", throwable);
    }

    /**
     * 用于请求的等待
     */
    private static class PendingRequest {

        /**
         * Receives the matched response or a timeout error.
         */
        private NotifyCallback callback;

        public NotifyCallback getCallback() {
            return callback;
        }
    }

    private static class TimeoutHandler extends Handler {
        private final WeakReference<BleConnectionManager> managerRef;

        public TimeoutHandler(BleConnectionManager manager) {
            // The main looper makes onTimeout run on the main thread; the weak reference keeps the
            // handler from holding the manager strongly.
            super(Looper.getMainLooper());
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Skips the message if the manager has been collected.
            if(managerRef.get() != null) {
                managerRef.get().onTimeout((String) msg.obj);
            }
        }
    }

    private int parseResponseId(byte[] bytes) {
        // The response id is bytes 5 and 6, big-endian; for example, 0x01 and 0x02 give 258.
        // Packets shorter than 7 bytes give 0.
        if(bytes.length < 7) return 0;
        return ((bytes[5] & 0xFF) << 8) | (bytes[6] & 0xFF);
    }

    // 当 responseId 匹配成功，走回调响应
    private boolean completePending(String mac, byte[] bytes) {
        int responseId = parseResponseId(bytes);
        // The key is the MAC concatenated with the decimal id, for example the MAC followed by
        // 258.
        PendingRequest request = pendingRequests.get(mac + responseId);
        if(request != null) {
            pendingRequests.remove(mac + responseId);
            // Cancels the timeout queued for this request so onTimeout does not fire for it later.
            timeoutHandler.removeMessages(0, mac + responseId);
            request.getCallback().onData(bytes);
            // true tells setNotify the bytes were consumed and must not reach the listener.
            return true;
        }
        return false;
    }

    private void onTimeout(String mac) {
        // Uses the key from msg.obj directly; a request that has already completed is absent and
        // ignored.
        PendingRequest request = pendingRequests.get(mac);
        if(request == null) {
            return;
        }
        pendingRequests.remove(mac);
        request.getCallback().onError(new TimeoutException("Timeout"));
    }

    public BleConnectionManager init(Context context) {
        // The context is not used; this returns the singleton.
        return getInstance();
    }

    public long getLastSendTime(String mac) {
        Long sendTime = lastSendTimes.get(mac);
        // Returns 0 when nothing has been written to this MAC.
        return sendTime != null ? sendTime : 0;
    }

    public boolean isConnected(String mac) {
        RxBleDevice device = connectionClient.getBleDevice(mac);
        // Only CONNECTED counts; CONNECTING returns false.
        return device.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED;
    }

    public void connectDevice(String serviceUUID, String mac, ConnectStateCallback connectCallback) {
        log("connectDevice, channelId: " + serviceUUID + " ,mac: " + mac);
        RxBleDevice bleDevice = connectionClient.getBleDevice(mac);

        // If the device is already connected, success is reported without subscribing anything
        // new.
        if(isConnected(mac)) {
            connectCallback.onSuccess(serviceUUID, mac);
            return;
        }

        // While still connecting, share the pending connection instead of starting another one.
        Observable<RxBleConnection> pending = connections.get(mac);
        // Joins the cached in-flight connection; replay(1) delivers it to this subscriber too.
        if(pending != null && bleDevice.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTING) {
            getDisposables(mac).add(pending.subscribe(bytes -> connectCallback.onSuccess(serviceUUID, mac),
                    throwable -> connectCallback.onFailure(serviceUUID, mac, throwable)));
            return;
        }

        // This observer drives onConnectionStateChange, which cleans up on DISCONNECTED.
        Disposable stateDisposable = bleDevice.observeConnectionStateChanges()
                .subscribeOn(AndroidSchedulers.mainThread())
                .forEach((newState) -> onConnectionStateChange(newState, mac));

        // Adds an empty composite only if none exists for the MAC.
        cacheDisposable(mac, new CompositeDisposable());

        Observable<RxBleConnection> connection = createConnection(mac);
        cacheConnection(mac, connection);

        // Subscribing starts the connection; onSuccess fires each time the shared observable emits
        // a connection.
        Disposable connect = connection
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> {
                    connectCallback.onSuccess(serviceUUID, mac);
                }, throwable -> {
                    connectCallback.onFailure(serviceUUID, mac, throwable);
                });

        getDisposables(mac).add(connect);
        // Both subscriptions are stored so the DISCONNECTED cleanup disposes them.
        getDisposables(mac).add(stateDisposable);
    }



    /**
     * 开始扫描，距上次停止扫描不足800ms时延时启动
     */
    public void scanInternal(String name, String mac, int type, ScanCallback scanCallback) {
        String logPrefix = "scan";
        log(logPrefix + ", name: " + name + " ,mac: " + mac + " ,type: " + type + " ,bltAdapter enabled-:" + BluetoothAdapter.getDefaultAdapter().isEnabled());

        //清空计划中的扫描任务
        if(retryScanTask != null) {
            // Otherwise a queued delayed start would begin a second scan with the old parameters.
            ThreadUtils.cancelMainThreadTask(retryScanTask);
            retryScanTask = null;
        }

        if(isScanning()) {
            // stopScan stamps lastScanStopTime with now, so restarting right after a running scan
            // always takes the delayed path below.
            stopScan();
        }

        // 当前时间
        long now = System.currentTimeMillis();
        // 停止扫描时间
        long lastStopTime = lastScanStopTime;
        // 扫描间隔
        long minScanInterval = 800;

        // The start is delayed when the last stop was under 800 ms ago. For example, a stop at
        // t=1000 and a call at t=1300 give 300, so the scan starts at about t=2100. A difference
        // of zero or less starts immediately.
        if(now - lastStopTime > 0 && now - lastStopTime < minScanInterval) {
            log("delay start scan");
            // Stamping now means another call within the next 800 ms is delayed too, after
            // cancelling this pending task.
            lastScanStopTime = now;
            retryScanTask = ThreadUtils.runOnMainThreadDelayed(minScanInterval, () -> startScanNow(name, mac, scanCallback, type));
        }else{
            startScanNow(name, mac, scanCallback, type);
        }
    }

    public void scan(String name, String mac, ScanCallback scanCallback) {
        // 1 is passed to ScanSettings.setCallbackType, Android's value for reporting all matches.
        scanInternal(name, mac, 1, scanCallback);
    }

    private void startScanNow(String name, String mac, ScanCallback scanCallback, int type) {
        // 扫描前进行logcat
        log("start scan");
        //在安卓12以下检测权限
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.R && !connectionClient.isScanRuntimePermissionGranted()) {
            // On Android 11 and lower the runtime scan permission is checked; without it the scan
            // is skipped with no callback.
            Logger.warn("MultiConnectionBleServiceImpl", "isScanRuntimePermissionGranted false");
            return;
        }

        ScanFilter.Builder scanFilterBuilder = new ScanFilter
                .Builder();
        // An empty name or MAC leaves that criterion unset, so a filter with neither matches every
        // device.
        if (!TextUtils.isEmpty(name)) {
            scanFilterBuilder.setDeviceName(name);
        }
        if (!TextUtils.isEmpty(mac)) {
            scanFilterBuilder.setDeviceAddress(mac);
        }
        ScanFilter[] array = {scanFilterBuilder.build()};
        scanDisposable = connectionClient
                .scanBleDevices(
                        new ScanSettings.Builder()
                                .setScanMode(BleConstants.scanSetting)
                                .setCallbackType(type)
                                .build(), array)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(scanResult -> {
                    RxBleDevice scanDevice = scanResult.getBleDevice();
                    ScanRecord scanRecord = scanResult.getScanRecord();
                    byte[] manufacturerData = null;
                    // Only the manufacturer entry under key 0x5551 is used. It is prefixed with
                    // 0x51 and 0x55, the key's low byte then high byte; for example, a 3-byte
                    // payload yields 5 bytes.
                    if (scanRecord.getManufacturerSpecificData() != null && scanRecord.getManufacturerSpecificData().size() >= 1) {
                        byte[] data = scanRecord.getManufacturerSpecificData().get(0x5551); // 21841 的十六进制
                        if (data != null) {
                            manufacturerData = new byte[data.length + 2];
                            manufacturerData[0] = 0x51;
                            manufacturerData[1] = 0x55;
                            System.arraycopy(data, 0, manufacturerData, 2, data.length);
                        }
                    }
                    // Devices without that entry get an empty array, never null.
                    if (manufacturerData == null){
                        manufacturerData = new byte[0];
                    }

                    ScanDevice scanDeviceBean = new ScanDevice(
                            scanDevice.getName(),
                            scanDevice.getMacAddress(),
                            manufacturerData
                    );
                    byte[] serviceData = scanRecord.getServiceData(baseUuid);

                    // Service data that is null or up to 2 bytes long is passed as is; longer data
                    // keeps only its first 2 bytes.
                    if(serviceData == null || serviceData.length <= 2) {
                        scanDeviceBean.setCustomData(serviceData);
                    }else{
                        byte[] customData = Arrays.copyOfRange(serviceData, 0, 2);

                        scanDeviceBean.setCustomData(customData);
                    }


                    scanCallback.onScanResult(scanDeviceBean);
                }, throwable -> {
                    scanCallback.onScanFailed(throwable);
                    // A retry after 3000 ms is scheduled only if isScanning is true at this point.
                    // The task checks again before rescanning through scan with empty filters.
                    if(isScanning()) {
                        log("扫描失败，又重启了扫描");
                        retryScanTask = ThreadUtils.runOnMainThreadDelayed(3000, () -> {
                            log("retry scan");
                            // 重做一些检测
                            if(isScanning()) {
                                scan("", "", scanCallback);
                            }
                        });
                    }

                });
    }


    /**
     * 设定mtu
     * @param mac mac
     * @param mtu mtu
     * @param mtuCallback mtu回调
     */
    public void setMtu(String mac, int mtu, MtuCallback mtuCallback) {
        log("setMtu, mac: " + mac + " ,mtu: " + mtu);
        // Without a callback, no MTU request is sent.
        if(mtuCallback == null) {
            return;
        }
        // The value the device grants is reported through onMtuChanged; BleConstants.mtu, which
        // writeData reads, is not changed here.
        withConnection(mac, connection -> connection
                .take(1)
                .flatMapSingle(rx -> rx.requestMtu(mtu))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(mtuCallback::onMtuChanged, error -> {
                    mtuCallback.onError(error);
                }));
    }

    public boolean isScanning() {
        // Also false before the first scan, while scanDisposable is still null.
        return scanDisposable != null && !scanDisposable.isDisposed();
    }

    public void stopScan() {
        log("stopScan");
        // Stamped on every call, even when no scan was running; this feeds the 800 ms check in
        // scanInternal.
        lastScanStopTime = System.currentTimeMillis();
        if(isScanning()) {
            log("stopScan dispose");
            scanDisposable.dispose();
        }

        if(retryScanTask != null) {
            ThreadUtils.cancelMainThreadTask(retryScanTask);
            retryScanTask = null;
        }
    }

    public void setStateCallback(String mac, ConnectionStateListener stateCallback) {
        // Replaces any listener already registered for this MAC.
        stateCallbacks.put(mac, stateCallback);
    }

}
