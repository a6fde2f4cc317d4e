/*
 * Receives the result of setMtu: the granted MTU or the request's error.
 */
package app.ble.connection;

public interface MtuCallback {
    void onMtuChanged(int mtu);
    void onError(Throwable throwable);
}
