package support;

/**
 * Flags of the connections a device is currently trying to open.
 */
public final class ConnectingState {
    private ConnectingState() {
    }

    public static int ws() {
        return 1;
    }

    public static int wifi() {
        return 2;
    }

    public static int ble() {
        return 4;
    }
}
