package app.device.channel

import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.business.device.list.api.model.DeviceModel
import iot.IotChannelController

/**
 * Synchronizes the actual channel state from [IotChannelController] into
 * each device model's `onlineChannelState` field.
 */
object OnlineStateUpdater {

    /**
     * Syncs the current channel state from the global IotChannelController
     * into [list], keyed by "productKey_deviceKey".
     */
    @JvmStatic
    fun updateOnlineState(list: List<DeviceModel?>?) {
        if (list.isNullOrEmpty()) return
        for (device in list) {
            // Only QuecDeviceModel entries are synced; a null entry or another subtype is skipped.
            val model = device as? QuecDeviceModel ?: continue
            // e.g. productKey "p1" and deviceKey "d1" give the lookup key "p1_d1".
            val deviceKey = "${model.productKey}_${model.deviceKey}"
            model.setOnlineChannelState(
                IotChannelController.getInstance().getChannelStatus(deviceKey)
            )
        }
    }
}
