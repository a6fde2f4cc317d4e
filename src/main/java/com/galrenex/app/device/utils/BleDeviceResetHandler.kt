package com.galrenex.app.device.utils

import com.galrenex.app.device.bean.RefreshUnbindDeviceEvent
import com.galrenex.sdk.iot.channel.kit.IotChannelManager
import com.galrenex.sdk.iot.channel.kit.chanel.ChannelListener
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel
import org.greenrobot.eventbus.EventBus

/** A pure-Bluetooth device was reset and removed: its channel goes, the lists refresh, the listeners hear it. */
object BleDeviceResetHandler {
    fun handleRemove(channelId: String, channelType: ChannelType, model: QuecIotDataPointsModel, listeners: List<ChannelListener>) {
        IotChannelManager.getInstance().removeDeviceChannel(channelId)
        EventBus.getDefault().postSticky(RefreshUnbindDeviceEvent(channelId))
        for (listener in listeners) {
            listener.onDataReceived(channelId, channelType, model)
        }
    }
}
