package support;

/**
 * Told when the connections a device is trying to open change (ConnectingState flags).
 */
public interface ConnectingStateListener {
    void onConnectingStateChanged(String channelId, int connectingState);
}
