/*
 * Scan callbacks: a device was found, a device is being verified with a DeviceCommander client,
 * and the final result with an optional ConfigErrorCode.
 */
package smartconfig

import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.sdk.smart.config.bean.ConfigErrorCode
import device.command.DeviceCommander

/**
 * 扫描设备回调
 */
interface DeviceCallback {
    fun onDeviceFound(device: QuecDeviceModel)

    fun onVerify(device: QuecDeviceModel, client: DeviceCommander)

    fun onResult(device: QuecDeviceModel, result: Boolean, error: ConfigErrorCode?)
}
