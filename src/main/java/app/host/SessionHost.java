package app.host;

import app.api.Session;

/**
 * What sessions run on: tells them whether the transport is available.
 */
public interface SessionHost {
    void register(Session session);

    boolean isDiscovering();

    boolean isAvailable();

    /** A connect attempt is over. */
    void release();
}
