package listener

import app.pairing.PairingDeviceInfo
import app.pairing.PairingError

/**
 * Hears the pairing manager: devices found by the scan and each device's pairing progress and result.
 */
interface PairingListener {
    fun onDeviceFound(deviceInfo: PairingDeviceInfo)
    fun onPairingStart(deviceInfo: PairingDeviceInfo) {}
    fun onUpdatePairingStatus(deviceInfo: PairingDeviceInfo, progress: Float) {}
    fun onUpdatePairingResult(deviceInfo: PairingDeviceInfo, isSuccess: Boolean, error: PairingError) {}
    /** The device waits for the user (e.g. for the Wi-Fi to join). */
    fun onPairingDeviceEvent(deviceInfo: PairingDeviceInfo) {}
}
