package listener;

/**
 * A BLE device's connection state changed (CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED).
 */
public interface ConnectionStateListener {
    void onStateChanged(String state);
}
