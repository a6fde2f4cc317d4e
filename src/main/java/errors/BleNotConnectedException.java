package errors;

/**
 * A BLE operation needs a connected device.
 */
public class BleNotConnectedException extends IllegalStateException {
    public BleNotConnectedException(String message) {
        super(message);
    }
}
