package app.api;

import com.galrenex.sdk.iot.protocol.inter.device.Device;
import com.galrenex.sdk.iot.protocol.inter.model.data.MessageModel;

import java.lang.ref.Reference;
import java.util.List;

import app.config.ConnectOptions;
import app.filter.SendFilter;
import app.host.SessionHost;
import app.protocol.ConnectParams;
import app.protocol.Protocol;
import app.session.SessionStatus;
import app.session.TtlCache;
import iot.protocol.manager.SessionListener;
import send.SendResult;

/**
 * A connection to one device over one protocol: init, connect, prepare, then send.
 */
public interface Session {
    void init(Device device, TtlCache cache);

    void cancel();

    void closeQuietly();

    void onConditionChanged(SessionHost host, boolean available);

    List<Reference<SessionListener>> getListeners();

    Device getDevice();

    Protocol getProtocol();

    SessionStatus getStatus();

    boolean isReady();

    void setReady(boolean ready);

    int getWeight();

    boolean isSameDevice(Device device);

    long getTimeout();

    void setTimeout(long time);

    void prepare(long mode);

    void connect(long mode, long timeOutMs, long aliveMs, long reconnectIntervalSec, boolean ack,
                 ConnectParams transportArgs, ConnectOptions connectOptions);

    SendResult send(MessageModel message, long timeout);

    void destroy();

    boolean shouldAutoReconnect(boolean reconnect);

    /** Creates the filter that decides whether a message goes over a protocol. */
    interface SenderFactory {
        SendFilter createSendFilter(Protocol protocol, Device device);
    }

    /** Creates sessions per protocol; null when the protocol is not available. */
    interface SessionFactory {
        Session createSession(Protocol protocol, Device device);

        List<Protocol> getProtocols();
    }
}
