package app.ble.connection;

/**
 * Whether notifications of a characteristic could be switched on.
 */
public interface NotificationSetupCallback {
    void onSuccess();

    void onError(Throwable throwable);
}
