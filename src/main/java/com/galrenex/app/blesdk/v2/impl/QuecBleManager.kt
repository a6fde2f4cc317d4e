/*
 * Singleton entry point for BLE scanning and for creating device commanders and file transfers.
 * Incoming command, transparent and connection events are fanned out to listener lists, each
 * registration returning a QuecDisposable that removes it. Scans go through BleConnectionManager
 * with a result filter; a failed scan with a near retry suggestion is re-run later on the main
 * thread, tracked in pendingScanTask so a new scan or stopScan cancels it.
 */
package com.galrenex.app.blesdk.v2.impl

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.galrenex.basic.common.base.QuecBaseApp

import app.ble.BleDevice
import app.ble.connection.BleConnectionManager
import app.ble.connection.ScanCallback
import com.polidea.rxandroidble2.exceptions.BleScanException
import app.ble.uuid.BleUuids

import com.galrenex.app.blesdk.ble.ScanDevice
import com.galrenex.basic.common.entity.QuecDisposable
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvTransparentModel

import device.command.DeviceCommander
import device.command.DeviceScanner
import device.command.FileTransfer

import java.util.concurrent.CopyOnWriteArrayList

object QuecBleManager : DeviceScanner {
    /**
     * Copy-on-write lists let a listener remove itself through its disposable while notifications
     * iterate a snapshot.
     */
    private val commandListeners = CopyOnWriteArrayList<(String, String, QuecTtlvCommandModel) -> Unit>()
    private val transparentListeners = CopyOnWriteArrayList<(String, String, QuecTtlvTransparentModel) -> Unit>()
    private val connectionListeners = CopyOnWriteArrayList<(String, String, Boolean) -> Unit>()
    private var initialized = false
    private val bleStateListeners = CopyOnWriteArrayList<() -> Unit>()
    private var stateReceiverRegistered = false
    /**
     * At most one delayed retry is kept, since startScan and stopScan cancel it before going on.
     */
    private var pendingScanTask: Runnable? = null

    /**
     * Logs every call but initializes the connection manager only on the first; later contexts are
     * ignored.
     */
    override fun init(context: Context) {
        BleLog.log("init")
        if (initialized) return
        initialized = true
        BleConnectionManager.getInstance().init(context)
    }

    /**
     * Duplicates are allowed; the disposable removes one occurrence of this listener.
     */
    override fun addCommandListener(listener: (String, String, QuecTtlvCommandModel) -> Unit): QuecDisposable {
        commandListeners.add(listener)
        return QuecDisposable { commandListeners.remove(listener) }
    }

    override fun addTransparentListener(listener: (String, String, QuecTtlvTransparentModel) -> Unit): QuecDisposable {
        transparentListeners.add(listener)
        return QuecDisposable { transparentListeners.remove(listener) }
    }

    override fun addConnectionListener(listener: (String, String, Boolean) -> Unit): QuecDisposable {
        connectionListeners.add(listener)
        return QuecDisposable { connectionListeners.remove(listener) }
    }

    /** Bluetooth was switched on or off. */
    fun addBleStateListener(listener: () -> Unit): QuecDisposable {
        // The first registration installs one receiver on the app context for adapter state
        // broadcasts; it stays registered after all listeners are removed. Listeners get no
        // argument, so they must query the adapter for the new state.
        bleStateListeners.add(listener)
        if (!stateReceiverRegistered) {
            stateReceiverRegistered = true
            QuecBaseApp.getInstance().registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    bleStateListeners.forEach { it() }
                }
            }, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        }
        return QuecDisposable { bleStateListeners.remove(listener) }
    }

    /** RxAndroidBle wants "AA:BB:CC:DD:EE:FF"; a MAC without colons gets them. */
    private fun formatMac(mac: String?): String? {
        // Null or empty input is returned as is. Only a 12-character value without colons is
        // split, so 0a1b2c3d4e5f becomes 0A:1B:2C:3D:4E:5F; anything else is only uppercased.
        if (mac.isNullOrEmpty()) return mac
        val plain = mac.uppercase()
        return if (plain.contains(':') || plain.length != 12) plain else plain.chunked(2).joinToString(":")
    }

    fun notifyCommandListeners(pk: String, dk: String, data: QuecTtlvCommandModel) {
        // Command 28728 is not forwarded to the command listeners
        if (data.cmd == 28728) return
        commandListeners.forEach { it.invoke(pk, dk, data) }
    }

    fun notifyTransparentListeners(pk: String, dk: String, data: QuecTtlvTransparentModel) {
        transparentListeners.forEach { it.invoke(pk, dk, data) }
    }

    fun notifyConnectionListeners(pk: String, dk: String, isConnect: Boolean) {
        connectionListeners.forEach { it.invoke(pk, dk, isConnect) }
    }

    override fun startScan(
        callback: (BleDevice) -> Unit,
        failCallback: ((Throwable) -> Unit)?,
        name: String?,
        mac: String?,
        isSupportOldDevice: Boolean
    ) {
        BleLog.log("scanDevice")
        // Cancels a pending retry so an earlier scan's retry cannot start a second scan alongside
        // this one.
        pendingScanTask?.let {
            ThreadUtils.cancelMainThreadTask(it)
            pendingScanTask = null
        }
        // The callback keeps the unformatted mac, so a retry formats it again through this same
        // path.
        BleConnectionManager.getInstance().scan(
            name,
            formatMac(mac),
            ScanResultCallback(callback, isSupportOldDevice, failCallback, name, mac)
        )
    }

    override fun stopScan() {
        BleLog.log("stopScanDevice")
        pendingScanTask?.let {
            ThreadUtils.cancelMainThreadTask(it)
            pendingScanTask = null
        }
        BleConnectionManager.getInstance().stopScan()
    }

    /**
     * Pairs the device's uuid with the shared data characteristic uuid plus its id and key;
     * QuecBleFileClient later casts this commander back to QuecBleClient.
     */
    override fun createCommander(device: BleDevice): DeviceCommander {
        return QuecBleClient(
            device.uuid,
            BleUuids.dataCharacterUuid,
            device.id,
            device.key
        )
    }

    override fun createFileTransfer(bleClient: DeviceCommander): FileTransfer {
        return QuecBleFileClient(bleClient)
    }

    override fun scanDevice(
        callback: (BleDevice) -> Unit,
        failCallback: ((Throwable) -> Unit)?,
        name: String?,
        mac: String?
    ) {
        // Same as startScan with old-device support off, so only advertisements that parse with
        // vendor QUEC are reported.
        startScan(callback, failCallback, name, mac, false)
    }

    private class ScanResultCallback(
        private val callback: (BleDevice) -> Unit,
        private val isSupportOldDevice: Boolean,
        private val failCallback: ((Throwable) -> Unit)?,
        private val name: String?,
        private val mac: String?
    ) : ScanCallback {
        override fun onScanResult(scanDevice: ScanDevice?) {
            // Parsed advertisements with vendor QUEC are reported; ones that fail to parse fall
            // back to name-based parsing only when old devices are supported, and parsed ones from
            // other vendors are dropped.
            scanDevice?.let { device ->
                val qrcDevice = BleDevice.fromAdvertisement(
                    device.name,
                    device.mac,
                    device.manufacturer_specific_data,
                    device.customData
                )
                if (qrcDevice != null && qrcDevice.vendor == "QUEC") {
                    callback.invoke(qrcDevice)
                } else if (isSupportOldDevice && qrcDevice == null) {
                    BleDevice.fromName(device.name, device.mac, device.manufacturer_specific_data)?.let {
                        callback.invoke(it)
                    }
                }
            }
        }

        override fun onScanFailed(throwable: Throwable) {
            BleLog.log("scan fail: $throwable")
            var retryDelay: Long? = null
            if (throwable is BleScanException) {
                // Adds one second to the suggested retry time: a suggestion 5000 ms ahead gives
                // 6000 ms.
                throwable.retryDateSuggestion?.time?.let { retryTime ->
                    val delay = retryTime - System.currentTimeMillis() + 1_000
                    // Only waits from 1 ms to just under a minute are used; anything else, or no
                    // suggestion, goes straight to failCallback.
                    if (delay in 1L until 60_000L) {
                        retryDelay = delay
                    }
                }
            }
            // Retry the scan once the suggested wait time has passed
            retryDelay?.let {
                BleLog.log("scan fail, wait time: $it")
                // Stored on the manager so startScan or stopScan can cancel it.
                pendingScanTask = ThreadUtils.runOnMainThreadDelayed(it) {
                    retryScan(callback, failCallback, name, mac, isSupportOldDevice)
                }
                return
            }
            failCallback?.invoke(throwable)
        }

        private fun retryScan(
            callback: (BleDevice) -> Unit,
            failCallback: ((Throwable) -> Unit)?,
            name: String?,
            mac: String?,
            isSupportOldDevice: Boolean
        ) {
            BleLog.log("retry scan")
            // Goes through startScan, which clears pendingScanTask and builds a fresh callback
            // with the same filters.
            startScan(callback, failCallback, name, mac, isSupportOldDevice)
        }
    }

}
