package app.device.state

/**
 * Possible device states, covering BLE-only connection, online presence, power and upgrade.
 */
enum class DeviceStatus {
    ONLY_BLE_NOT_CONNECT,
    ONLY_BLE_CONNECT,
    ONLINE,
    OFFLINE,
    LOW_POWER,
    INVALID,
    UPGRADING
}
