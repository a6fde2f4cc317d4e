package app.session;

/**
 * Life of a session, in order; status is the rank.
 */
public enum SessionStatus {
    DESTROYED(0),
    INITED(1),
    CONNECTING(2),
    CONNECTED(3),
    PREPARING(4),
    PREPARED(5);

    public final int status;

    SessionStatus(int status) {
        this.status = status;
    }
}
