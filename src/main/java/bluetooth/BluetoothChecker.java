package bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

/** Checks that Bluetooth is on before a device's panel opens; when it is off, asks to turn it on. */
public class BluetoothChecker {
    public static final BluetoothChecker instance = new BluetoothChecker();

    public interface Callback {
        void onResult(boolean isEnable);
    }

    public void checkBluetooth(Activity activity, Callback callback) {
        BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter != null && adapter.isEnabled()) {
            callback.onResult(true);
            return;
        }
        if (adapter != null) {
            try {
                activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            } catch (SecurityException ignored) {
                // No Bluetooth permission granted: the request cannot be made.
            }
        }
        callback.onResult(false);
    }
}
