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

}
