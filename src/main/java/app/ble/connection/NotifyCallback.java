/*
 * Receives write results and matched responses as bytes, or an error such as a timeout.
 */
package app.ble.connection;

public interface NotifyCallback {
    void onData(byte[] bytes);
    void onError(Throwable throwable);
}
