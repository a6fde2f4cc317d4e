package device.command

import app.ble.BleDevice

interface DeviceScanner
{
    // failCallback, name and mac all default to null, so only callback is required.
    fun scanDevice(
        callback: ((device: BleDevice) -> Unit),
        failCallback: ((error: Throwable) -> Unit)? = null,
        name: String? = null,
        mac: String? = null
    )
}
