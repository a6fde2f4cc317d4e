package smartconfig

import android.content.Context
import app.pairing.PairingDeviceInfo
import listener.PairingListener

/**
 * Scan, bind and provisioning operations; listeners are PairingListener instances added and
 * removed by reference.
 */
interface SmartConfigController {

    fun init(context: Context)

    fun startScan()

    fun stopScan()

    fun addListener(listener: PairingListener?)

    fun removeListener(listener: PairingListener?)

    fun bindDevice(name: String?, mac: String?)

    /**
     * Provisions every listed device with the same Wi-Fi ssid and password.
     */
    fun provisionDevices(devices: List<PairingDeviceInfo>?, ssid: String?, pw: String?)


    fun release()
}
