package app.device.state

import com.galrenex.business.device.list.api.model.DeviceModel

/**
 * The user's current device list, handed to the device list module.
 */
class DeviceListEvent(val devices: List<DeviceModel>?)
