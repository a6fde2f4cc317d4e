/*
 * Reports connectDevice outcomes per MAC, with the service UUID passed as channelId.
 */
package app.ble.connection;

public interface ConnectStateCallback {
    void onSuccess(String channelId, String mac);
    void onFailure(String channelId, String mac, Throwable throwable);
}
