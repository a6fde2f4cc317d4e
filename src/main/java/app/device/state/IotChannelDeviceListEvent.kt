/*
 * Carries a device list; by default it holds an empty mutable list.
 */
package app.device.state

import com.galrenex.business.device.list.api.model.DeviceModel

data class IotChannelDeviceListEvent(val list: List<DeviceModel?>? = mutableListOf())
