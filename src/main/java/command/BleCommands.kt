package command

/**
 * Command ids of the BLE session with a device.
 */
internal object BleCommands {
    /** Ask the device for a login random; answered with payload 1 = the random. */
    const val RANDOM = 28720
    /** Log in with the key's signature of the random; answered with payload 1 = result (0 ok, 2 unbound). */
    const val LOGIN = 28722
    /** The app's time sync. */
    const val TIME_SYNC_EVENT = 28770
    /** Unbind the device; payload 1 = reset to factory state. */
    const val UNBIND = 28775
}
