package app.ble.uuid

/**
 * UUIDs of the devices' BLE service.
 */
object BleUuids {
    /** The characteristic commands are written to and notified on (0x9C40). */
    const val dataCharacterUuid = "00009c40-0000-1000-8000-00805f9b34fb"
}
