package listener;

/** A scene action popup closed without a value. */
public interface DeviceListManager {
    void onCancel();
}
