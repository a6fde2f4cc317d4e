/*
 * Runs one BLE scan at a time for a Matter device with a given discriminator. scanDevice starts
 * the scan and a main-thread timeout, and read decodes each advertisement. On a match the scan
 * stops, a GATT connection opens and is counted, and getBleGatt and getConnectionId hand it to
 * commissioning. stopScan reports a cancel only when no device was found, and disconnect also
 * closes the GATT.
 */
package com.galrenex.sdk.matter.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import java.util.Collections;

/**
 * Finds Matter devices in commissioning mode over BLE (the Matter BLE service 0xFFF6, whose
 * service data holds the discriminator, vendor id and product id) and keeps the GATT connection to
 * the chosen one for commissioning.
 */
@SuppressLint("MissingPermission")
public class BluetoothManager {
    public static final ParcelUuid MATTER_SERVICE = ParcelUuid.fromString("0000FFF6-0000-1000-8000-00805F9B34FB");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothLeScanner scanner;
    private ScanCallback scanCallback;
    private IScanCallBack listener;
    private BluetoothGatt bleGatt;
    /**
     * Incremented for each GATT connection opened; it starts at 0 and disconnect does not reset
     * it.
     */
    private int connectionId;

    /**
     * Scans for timeout ms for a device with this discriminator and connects to the first one
     * found; a device whose advertisement carries no or another discriminator is skipped.
     */
    public void scanDevice(Context context, int discriminator, int timeout, IScanCallBack callBack) {
        // Ends any earlier scan first, which cancels its timeout and reports onScanCancel to its
        // callback.
        stopScan();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            // With no adapter or no LE scanner, for example when Bluetooth is off, the scan fails
            // at once with -1 and nothing starts.
            callBack.onScanFailed(-1);
            return;
        }
        listener = callBack;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BLEScanDevice device = read(result, discriminator);
                if (device == null) return;
                // Cleared before stopScan so that a found device is not also reported as a cancel.
                listener = null;
                stopScan();
                bleGatt = result.getDevice().connectGatt(context, false, new BluetoothGattCallback() {
                });
                connectionId++;
                callBack.onDeviceFounded(device);
            }

            @Override
            public void onScanFailed(int errorCode) {
                callBack.onScanFailed(errorCode);
            }
        };
        // Keeps only advertisements with service data under MATTER_SERVICE. Because the data and
        // mask are empty, no bytes are compared, and read checks the discriminator.
        ScanFilter filter = new ScanFilter.Builder().setServiceData(MATTER_SERVICE, new byte[0], new byte[0]).build();
        scanner.startScan(Collections.singletonList(filter), new ScanSettings.Builder().build(), scanCallback);
        callBack.onStartScan();
        // On timeout stopScan runs and, since listener is still set, the callback gets
        // onScanCancel.
        handler.postDelayed(this::stopScan, timeout);
    }

    /** The Matter BLE advertisement: opcode, 12-bit discriminator, vendor id, product id (little endian). */
    private static BLEScanDevice read(ScanResult result, int discriminator) {
        // Byte 0 is skipped. Byte 1 and the low 4 bits of byte 2 form the discriminator, so 0x34
        // and 0xF3 give 0x334, 820. A missing record or data shorter than 7 bytes yields null, and
        // the result is ignored.
        if (result.getScanRecord() == null) return null;
        byte[] data = result.getScanRecord().getServiceData(MATTER_SERVICE);
        if (data == null || data.length < 7) return null;
        int found = ((data[1] & 0xFF) | (data[2] & 0xFF) << 8) & 0xFFF;
        if (found != discriminator) return null;
        BluetoothDevice device = result.getDevice();
        BLEScanDevice scanned = new BLEScanDevice();
        scanned.address = device.getAddress();
        scanned.name = device.getName();
        scanned.discriminator = found;
        scanned.vendorId = (data[3] & 0xFF) | (data[4] & 0xFF) << 8;
        scanned.productId = (data[5] & 0xFF) | (data[6] & 0xFF) << 8;
        scanned.rssi = result.getRssi();
        return scanned;
    }

    public void stopScan() {
        // Removing all handler callbacks drops a pending timeout, so a later scan is not ended by
        // an earlier scan's timer.
        handler.removeCallbacksAndMessages(null);
        if (scanner != null && scanCallback != null) {
            scanner.stopScan(scanCallback);
            scanCallback = null;
            if (listener != null) listener.onScanCancel();
            listener = null;
        }
    }

    public BluetoothGatt getBleGatt() {
        return bleGatt;
    }

    public int getConnectionId() {
        return connectionId;
    }

    public void disconnect() {
        stopScan();
        if (bleGatt != null) {
            bleGatt.disconnect();
            bleGatt.close();
            bleGatt = null;
        }
    }
}
