/*
 * Declares the entry point for BLE discovery, which starts with init and an Android Context.
 * startScan and scanDevice report each found BleDevice to a callback, with an optional failure
 * callback and optional name or mac filters. createCommander turns a found device into a
 * DeviceCommander, and createFileTransfer builds on that commander. Each listener added for
 * commands, transparent data or connection changes returns a QuecDisposable.
 */
package device.command

import android.content.Context
import app.ble.BleDevice
import com.galrenex.basic.common.entity.QuecDisposable
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvTransparentModel

interface DeviceScanner
{
    fun init(context: Context)

    // Unsolicited commands, transparent data and connection changes of the BLE devices (pk, dk, …).
    fun addCommandListener(listener: (String, String, QuecTtlvCommandModel) -> Unit): QuecDisposable

    fun addTransparentListener(listener: (String, String, QuecTtlvTransparentModel) -> Unit): QuecDisposable

    fun addConnectionListener(listener: (String, String, Boolean) -> Unit): QuecDisposable

    // Old devices are those known only by their name.
    fun startScan(
        callback: (BleDevice) -> Unit,
        failCallback: ((Throwable) -> Unit)? = null,
        name: String? = null,
        mac: String? = null,
        isSupportOldDevice: Boolean = false
    )

    fun stopScan()

    fun createCommander(device: BleDevice): DeviceCommander

    // The transfer is built from a DeviceCommander, not from a BleDevice, so createCommander comes
    // first.
    fun createFileTransfer(bleClient: DeviceCommander): FileTransfer

    // Unlike startScan, this takes no isSupportOldDevice flag.
    fun scanDevice(
        callback: ((device: BleDevice) -> Unit),
        failCallback: ((error: Throwable) -> Unit)? = null,
        name: String? = null,
        mac: String? = null
    )
}
