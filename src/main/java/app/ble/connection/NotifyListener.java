package app.ble.connection;

/**
 * Notifications of a characteristic (channel id and the bytes received).
 */
public interface NotifyListener {
    void onData(String channelId, byte[] value);

    void onError(Throwable throwable);
}
