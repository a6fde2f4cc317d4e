/*
 * Holds one RxBleClient, built from QuecBaseApp's instance on the first getClient call and reused
 * after that.
 */
package app.ble;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.polidea.rxandroidble2.RxBleClient;

/**
 * The app's one RxAndroidBle client, created on first use.
 */
public final class RxBleClientHolder {
    private static final RxBleClientHolder INSTANCE = new RxBleClientHolder();
    private RxBleClient client;

    public static RxBleClientHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads making the first call cannot create two clients.
     */
    public synchronized RxBleClient getClient() {
        if (client == null) {
            client = RxBleClient.create(QuecBaseApp.getInstance());
        }
        return client;
    }
}
