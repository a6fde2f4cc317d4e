package iot.protocol.manager;

import app.api.Session;
import app.session.SessionStatus;

/**
 * Told when a session changes status.
 */
public interface SessionListener {
    void onStatusChanged(Session session, SessionStatus status);
}
