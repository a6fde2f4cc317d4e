package smartconfig

import android.content.Context
import app.pairing.PairingDeviceInfo
import devicelist.DeviceListUtils

/**
 * Scan, bind and provisioning operations; listeners are DeviceListUtils instances added and
 * removed by reference.
 */
interface SmartConfigController {

    fun init(context: Context)

    fun startScan()

    fun stopScan()

    fun addListener(listener: DeviceListUtils)

    fun removeListener(listener: DeviceListUtils)

    fun bindDevice(name: String, mac: String)

    /**
     * Provisions every listed device with the same Wi-Fi ssid and password.
     */
    fun provisionDevices(devices: MutableList<PairingDeviceInfo>, ssid: String, pw: String)


    fun release()
}
