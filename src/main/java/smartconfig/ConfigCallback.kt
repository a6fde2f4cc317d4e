/*
 * Callbacks that report a device ready for configuration and the final result.
 */
package smartconfig

import com.galrenex.basic.common.entity.QuecDeviceModel

interface ConfigCallback {
    fun onDeviceReady(device: QuecDeviceModel)

    fun onResult(device: QuecDeviceModel, result: Boolean, error: ConfigError?)
}
