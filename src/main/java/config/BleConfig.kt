package config

/**
 * BLE connection settings: the MTU asked for after connecting.
 */
object BleConfig {
    var mtuEnabled = true
    var mtuSize = 247
}
