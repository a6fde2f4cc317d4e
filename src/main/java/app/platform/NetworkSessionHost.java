/*
 * Reports the phone's network as a SessionHost. Availability is read fresh from NetworkUtils on
 * each call, while the discovering flag is raised by register and cleared by release. Sessions are
 * kept without duplicates and are each told the current availability by notifyConditionChanged.
 */
package app.platform;

import android.content.Context;

import com.galrenex.basic.common.utils.NetworkUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.api.Session;
import app.host.SessionHost;

/**
 * The phone as session host: available while the network is up.
 */
public class NetworkSessionHost implements SessionHost {
    private final Context context;
    /**
     * A copy-on-write list lets notifyConditionChanged iterate a snapshot while register adds,
     * without a concurrent-modification failure.
     */
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private volatile boolean connecting;

    public NetworkSessionHost(Context context) {
        this.context = context;
    }

    @Override
    public void register(Session session) {
        if (!sessions.contains(session)) {
            sessions.add(session);
        }
        connecting = true;
    }

    @Override
    public boolean isDiscovering() {
        return connecting;
    }

    @Override
    public boolean isAvailable() {
        return NetworkUtils.isNetworkAvailable(context);
    }

    @Override
    public void release() {
        connecting = false;
    }

    /** Tells the registered sessions that the network changed. */
    public void notifyConditionChanged() {
        // Read once, so every session in the loop gets the same value.
        boolean available = isAvailable();
        for (Session session : sessions) {
            session.onConditionChanged(this, available);
        }
    }
}
