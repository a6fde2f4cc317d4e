package app.ble;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.polidea.rxandroidble2.RxBleClient;

/**
 * The app's one RxAndroidBle client, created on first use.
 */
public final class DeviceListUtils {
    private static final DeviceListUtils INSTANCE = new DeviceListUtils();
    private RxBleClient client;

    public static DeviceListUtils getInstance() {
        return INSTANCE;
    }

    public synchronized RxBleClient getClient() {
        if (client == null) {
            client = RxBleClient.create(QuecBaseApp.getInstance());
        }
        return client;
    }
}
