/*
 * Simulates the phone's Bluetooth so the app's BLE code can talk to in-process devices. on()
 * grants permissions and enables the adapters, and it must run before near(). near() makes a
 * device visible to scans and registers a connection interceptor. When the app connects, connect()
 * builds the device's GATT service. It then wraps the app's GATT callback so that writes reach the
 * device, and it links the device so its packets come back as characteristic changes. The link is
 * cleared when the connection drops.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

import app.ble.uuid.BleUuids;
import device.DeviceStandIn;

/**
 * The phone's Bluetooth under Robolectric's shadows with stand-in devices in range: a device's
 * advertisement reaches the LE scans, and a GATT connection to it carries the app's writes on the
 * data characteristic to the device and the device's answers back as notifications.
 */
public final class BleRadio {
  /**
   * UUID of the one primary service that service discovery reports.
   */
  private static final UUID SERVICE = UUID.fromString("00009c00-0000-1000-8000-00805f9b34fb");
  /**
   * Taken from the app's own BleUuids, so the app finds the characteristic it writes to and
   * listens on.
   */
  private static final UUID DATA = UUID.fromString(BleUuids.dataCharacterUuid);
  /**
   * Descriptor attached to the data characteristic; its UUID is fixed here and not read from the
   * app.
   */
  private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

  private BleRadio() {
  }

  /** Bluetooth on, with the app's Bluetooth permissions granted. */
  public static void on() {
    // The app's Bluetooth calls check these runtime permissions, so they are granted first.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
    // Both adapters are enabled. The default adapter is new in each test, while the client's
    // adapter is kept from earlier tests.
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    shadowOf(adapter()).setEnabled(true);
  }

  /**
   * The adapter the app's one RxAndroidBle client scans and connects with: Robolectric gives each
   * test a new default adapter, while the client, like the app process, lives on.
   */
  private static BluetoothAdapter adapter() {
    // Reads private fields of the RxAndroidBle client by name, so a renamed field in that library
    // would fail here.
    Object wrapper = ReflectionHelpers.getField(app.ble.RxBleClientHolder.getInstance().getClient(), "rxBleAdapterWrapper");
    return ReflectionHelpers.getField(wrapper, "bluetoothAdapter");
  }

  /** The device comes in range: it advertises, and a GATT connection to it reaches it. */
  public static void near(DeviceStandIn device) {
    BluetoothAdapter adapter = adapter();
    BluetoothDevice remote = adapter.getRemoteDevice(device.bleMac());
    // Whenever the app opens a GATT connection to this address, connect() sets the connection up.
    shadowOf(remote).setGattConnectionInterceptor(gatt -> connect(device, gatt));
    // The scan result uses RSSI -50, the current elapsed time, and a record parsed from the
    // device's advertisement bytes.
    ScanResult result = new ScanResult(remote, ScanRecord.parseFromBytes(device.bleAdvertisement()), -50, SystemClock.elapsedRealtimeNanos());
    ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
    // addScanResult serves scans started later. The loop below hands the same result to scans
    // already running.
    scanner.addScanResult(result);
    for (ScanCallback scan : scanner.getScanCallbacks()) scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
  }

  private static void connect(DeviceStandIn device, BluetoothGatt gatt) {
    ShadowBluetoothGatt shadow = shadowOf(gatt);
    BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(DATA,
        BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
    data.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
    BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    service.addCharacteristic(data);
    shadow.addDiscoverableService(service);
    // Without this, the app's request for notifications on the data characteristic would not be
    // allowed.
    shadow.allowCharacteristicNotification(data);
    // The app's callback is captured before it is replaced, and every override below forwards to
    // it.
    BluetoothGattCallback app = shadow.getGattCallback();
    shadow.setGattCallback(new BluetoothGattCallback() {
      @Override
      public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        // On disconnect the device link is cleared, so the device's packets no longer go to this
        // closed connection.
        if (newState == BluetoothProfile.STATE_DISCONNECTED) device.bleLink(null);
        app.onConnectionStateChange(g, status, newState);
      }

      @Override
      public void onServicesDiscovered(BluetoothGatt g, int status) {
        app.onServicesDiscovered(g, status);
      }

      @Override
      public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
        app.onMtuChanged(g, mtu, status);
      }

      @Override
      public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        app.onDescriptorWrite(g, descriptor, status);
      }

      @Override
      public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        // The device gets a copy of the written bytes. If it refuses the write (false), the app
        // sees GATT_WRITE_NOT_PERMITTED instead of the original status.
        boolean taken = device.bleWrite(c.getValue().clone());
        app.onCharacteristicWrite(g, c, taken ? status : BluetoothGatt.GATT_WRITE_NOT_PERMITTED);
      }
    });
    // Each packet from the device is sent to the app as a change on a new notify-only
    // characteristic with the data UUID.
    device.bleLink(packet -> {
      BluetoothGattCharacteristic changed = new BluetoothGattCharacteristic(DATA, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
      changed.setValue(packet);
      app.onCharacteristicChanged(gatt, changed, packet);
    });
    // Posting to the main looper delays the connected state until the looper runs. By then
    // connectGatt has returned and the app holds its BluetoothGatt.
    new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(device.bleMac()));
  }
}
