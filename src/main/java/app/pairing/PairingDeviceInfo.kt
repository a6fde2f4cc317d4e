package app.pairing

import app.ble.BleDevice

open class PairingDeviceInfo(

    var bleDevice: BleDevice,
    var deviceName: String?,
    var productName: String?,
    var productLogo: String?,

    var bindingMode: Int = 0,
    var activeBluetooth:Boolean = false,
    var bindingInfo:Int = 1,
    var activeBindingMode: Int = 3

) {
    val bleDeviceName: String
        get() = bleDevice.name

    companion object {
    }

    /**
     * V1 never binds. V2 binds unless activeBindingMode is 3, and any other mode always binds.
     * With the default of 3, a V2 device cannot bind.
     */
    fun canBind():Boolean {
        return if (bleDevice.deviceMode == BleDevice.DeviceMode.V1){
            false
        } else if (bleDevice.deviceMode == BleDevice.DeviceMode.V2){
            activeBindingMode !=3
        } else
            true
    }

    fun isBindingModeActive() : Boolean{
        return activeBindingMode == 2 || activeBindingMode == 3
    }

    fun isActiveBindingModeThree() : Boolean{
        return activeBindingMode == 3
    }

    /** The device joins a Wi-Fi (it has the local-network capability, mask 2). */
    fun hasWifi(): Boolean = (bleDevice.capabilitiesBitmask and 0x02) != 0

    /** Bluetooth is the device's only capability (mask 4). */
    fun isPureBle(): Boolean = bleDevice.capabilitiesBitmask == 0x04

    /**
     * How the device is paired: 1 the Wi-Fi goes to the device, which then joins the cloud;
     * 2 the device reaches the cloud by itself (mask 1); 3 near-field binding over Bluetooth.
     */
    fun getPairType(): Int = when {
        hasWifi() -> 1
        (bleDevice.capabilitiesBitmask and 0x01) != 0 -> 2
        else -> 3
    }

    /** The user must give the device a Wi-Fi name and password. */
    fun needWifiConfig(): Boolean = getPairType() == 1

}
