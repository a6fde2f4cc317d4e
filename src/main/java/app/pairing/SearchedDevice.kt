package app.pairing

import app.pairing.PairingDeviceInfo
import app.pairing.PairingError

/**
 * A found device in the search list with its pairing state:
 * pairStatus 0 idle, 1 pairing, 2 succeeded (isSuccess), 3 failed.
 */
class SearchedDevice(val pairDeviceBean: PairingDeviceInfo) {
    var pairStatus: Int = 0
    var progress: Float = 0f
    var isRetry: Boolean = false
    var isAdded: Boolean = false
    val isSuccess: Boolean
        get() = pairStatus == 2
    var errorCode: PairingError? = null
    var isNetConfigSuccess: Boolean = false
}
