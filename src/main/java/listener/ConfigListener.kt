package listener

import app.pairing.PairingDeviceInfo
import app.pairing.PairingError

/** Hears the pairing record: a device's state code, its error and the recorded trail. */
fun interface ConfigListener {
    fun onState(deviceInfo: PairingDeviceInfo, state: Int, error: PairingError?, msg: String?)
}
