package listener

import app.ble.BleDevice
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.sdk.smart.config.bean.ConfigErrorCode

/** Hears the network-config record of a bound device: its state code, error and trail, and how long the run took. */
interface NetConfigListener {
    fun onState(device: QuecDeviceModel, state: Int, bleDevice: BleDevice?, error: ConfigErrorCode?, msg: String?)

    fun onTiming(device: QuecDeviceModel, duration: Long)
}
