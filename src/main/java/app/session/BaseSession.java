/*
 * Drives a session through status stages shared by every subclass. init moves it out of DESTROYED,
 * connect runs INITED to CONNECTING to CONNECTED, and prepare runs CONNECTED to PREPARING to
 * PREPARED, each calling a subclass hook (doInit, doConnect, doPrepare). All status writes and
 * waits go through one lock object. transitionStatus claims a stage and makes concurrent callers
 * wait until the holder finishes and notifyWaiters wakes them. Host condition changes trigger a
 * background check that either cleans up or reconnects with the parameters saved by the last
 * connect.
 */
package app.session;

import app.api.Session;
import app.config.ConnectOptions;
import app.host.SessionHost;
import app.log.Logger;
import app.protocol.ConnectParams;
import app.protocol.Protocol;

import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.sdk.iot.protocol.inter.device.Device;

import iot.protocol.manager.SessionListener;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseSession implements Session {

    protected Protocol protocol;
    protected Device device;
    private SessionHost callback;

    /**
     * Set by init before doInit runs; setReady synchronizes on it.
     */
    protected TtlCache cache;
    public volatile boolean ready;

    /**
     * Arguments of the last connect call that got past the status check; checkConnectCondition
     * replays them when it reconnects.
     */
    private ConnectOptions connectOptions;
    private long aliveMs;
    private long reconnectIntervalSec;
    private boolean ack;
    private ConnectParams transportArgs;
    private long connectTime;
    private long connectMode;

    public final List<Reference<SessionListener>> listeners = new ArrayList<>();
    /**
     * Defaults to Long.MAX_VALUE until setTimeout changes it.
     */
    public long timeout = Long.MAX_VALUE;

    /**
     * Starts at DESTROYED, the only status in which init does anything.
     */
    private SessionStatus status = SessionStatus.DESTROYED;
    /**
     * Guards status changes and is the monitor that transitionStatus waits on and notifyWaiters
     * signals.
     */
    private Object lock = new Object();
    /**
     * Set only after init fully succeeds; until then onConditionChanged ignores host events.
     */
    private volatile boolean initialized;
    private AtomicInteger refCount = new AtomicInteger();


    public BaseSession(Protocol protocol, Device device, SessionHost callback) {
        this.protocol = protocol;
        this.device = device;
        this.callback = callback;
    }


    @Override
    public final void init(Device device, TtlCache cache) {
        Logger.info(this.getLogTag(), "init start " + device.getKey());
        synchronized (lock) {
            if (status == SessionStatus.DESTROYED) {
                this.device = device;
                this.cache = cache;
                try {
                    doInit();
                    Logger.info(this.getLogTag(), "init start " + device.getKey() + " success ");
                    setStatus(SessionStatus.INITED);
                    callback.register(this);
                    initialized = true;

                } catch (Exception e) {
                    Logger.info(this.getLogTag(), "init error " + device.getKey() + " " + e.getMessage());
                }
            }
        }
    }

    public abstract void doInit();

    @Override
    public void cancel() {
        return;
    }

    @Override
    public void closeQuietly() {
        return;
    }

    @Override
    public final void onConditionChanged(SessionHost host, boolean available) {
        if (!initialized) {
            return;
        }
        // Runs off the caller's thread because the check may call connect, which can wait inside
        // transitionStatus.
        ThreadUtils.runInBackground(this::checkConnectCondition);
    }

    private void checkConnectCondition() {
        Logger.info(this.getLogTag(), " connect condition changed  device discovery " + isOnline() + " " + callback.isDiscovering() + " " + callback.isAvailable());
        boolean condition = isOnline() && callback.isAvailable();
        // A session ranked past CONNECTING whose condition fails gets doCleanup, but its status is
        // left unchanged here. An INITED session with the condition met reconnects only if the
        // last successful connect passed ack as true.
        if (getStatus().status > SessionStatus.CONNECTING.status && !condition) {
            doCleanup();
        } else {
            if (getStatus().status == SessionStatus.INITED.status && condition) {
                if (autoReconnect) {
                    try {
                        connect(connectMode, connectTime, aliveMs, reconnectIntervalSec, ack, transportArgs, connectOptions);
                    } catch (Exception ex) {
                        Logger.info(this.getLogTag(), " connect error " + ex.getMessage());
                    }
                }
            }
        }
    }

    public String getLogTag() {
        // For WsSession this yields "WsSessionSession".
        return this.getSessionName() + "Session";
    }

    private void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }

    }

    private void throwStatusError(SessionStatus status, SessionStatus expect) {
        throw new RuntimeException(this.getSessionName() + " status exception cur " + status + " except " + expect);
    }


    public abstract void doCleanup();

    @Override
    public List<Reference<SessionListener>> getListeners() {
        return this.listeners;
    }

    @Override
    public Device getDevice() {
        return device;

    }

    @Override
    public Protocol getProtocol() {
        return protocol;
    }

    @Override
    public final SessionStatus getStatus() {
        return status;
    }


    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void setReady(boolean ready) {
        // The cache must already have been set by init; synchronizing on a null cache throws
        // NullPointerException.
        synchronized (cache) {
            this.ready = ready;
        }
    }

    public int weight;

    @Override
    public int getWeight() {
        return weight;
    }


    @Override
    public boolean isSameDevice(Device other) {
        return device.equals(other);
    }

    @Override
    public long getTimeout() {
        return timeout;
    }

    @Override
    public void setTimeout(long time) {
        this.timeout = time;
    }


    @Override
    public final void prepare(long mode) {
        Logger.info(this.getLogTag(), "prepare acquireCondition " + device.getKey());
        boolean acquired = transitionStatus(SessionStatus.CONNECTED, SessionStatus.PREPARING);
        if (!acquired) {
            return;
        }
        Logger.info(this.getLogTag(), "prepare start " + device.getKey());
        try {
            doPrepare(mode);
            setStatus(SessionStatus.PREPARED);
            Logger.info(this.getLogTag(), "prepare success " + device.getKey());

        } catch (Exception e) {
            setStatus(SessionStatus.CONNECTED);
            Logger.error(this.getLogTag(), "prepare error " + device.getKey() + " error " + e.getMessage());
            throw new RuntimeException(e);
        } finally {
            notifyWaiters();
        }

    }


    @Override
    public final void connect(long mode, long timeOutMs, long aliveMs, long reconnectIntervalSec, boolean ack, ConnectParams transportArgs, ConnectOptions connectOptions) {
        Logger.info(this.getLogTag(), "establishConnect acquireCondition " + device.getKey());
        boolean acquired = transitionStatus(SessionStatus.INITED, SessionStatus.CONNECTING);
        if (!acquired) {
            return;
        }
        this.connectMode = mode;
        this.connectTime = timeOutMs;
        this.aliveMs = aliveMs;
        this.reconnectIntervalSec = reconnectIntervalSec;
        this.ack = ack;
        this.transportArgs = transportArgs;
        this.connectOptions = connectOptions;
        Logger.info(this.getLogTag(), "establishConnect start " + device.getKey());
        try {
            // doConnect takes the reconnect interval before aliveMs, the reverse of connect's own
            // parameter order.
            doConnect(mode, timeOutMs, reconnectIntervalSec, aliveMs, connectOptions);
            // Auto reconnect is set to ack, so a successful connect with ack false turns it off.
            setAutoReconnect(ack);
            setStatus(SessionStatus.CONNECTED);
            Logger.info(this.getLogTag(), "establishConnect success " + device.getKey());

        } catch (Exception e) {
            Logger.error(this.getLogTag(), "establishConnect error " + device.getKey() + " " + e.getLocalizedMessage());
            setStatus(SessionStatus.INITED);
            throw new RuntimeException(e);
        } finally {
            callback.release();
            notifyWaiters();
        }

    }


    public abstract void doConnect(long mode, long timeOutMs, long autoReconnectIntervalMs, long aliveMs, ConnectOptions connectOptions);

    protected abstract void doPrepare(long mode);

    public abstract boolean isOnline();

    public abstract String getSessionName();


    protected final void setStatus(SessionStatus status) {
        synchronized (lock) {
            this.status = status;
        }

    }


    // Moves from expected to transiting; waits while another thread holds the transiting state.
    protected boolean transitionStatus(SessionStatus expected, SessionStatus transiting) {
        boolean transitioned = false;
        while (true) {
            synchronized (lock) {
                // Ranking below expected is an error: throwStatusError throws, so the call never
                // returns normally.
                if (getStatus().status < expected.status) {
                    throwStatusError(getStatus(), expected);
                    break;
                } else {

                    if (getStatus().status == expected.status) {
                        setStatus(transiting);
                        transitioned = true;
                        break;
                    } else if (getStatus().status == transiting.status) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    } else if (getStatus().status > expected.status) {
                        break;
                    }

                }
            }
        }

        return transitioned;


    }


    /**
     * checkConnectCondition reconnects only while this is true.
     */
    public final void setAutoReconnect(boolean ack) {
        this.autoReconnect = ack;
    }

    private boolean autoReconnect;


}
