package app.iot.channel

import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.sdk.iot.channel.kit.IotChannelManager
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode
import java.util.concurrent.ConcurrentHashMap

/**
 * One connector per device channel ("pk_dk"); a connector opens and closes the device's channels
 * through IotChannelManager.
 */
object DeviceConnectorFactory {

    class DeviceConnector(val device: QuecDeviceModel) {
        fun connect() {
            IotChannelManager.getInstance().connectDevice(QuecBaseApp.getInstance(), device, SendMode.QuecIotDataSendModeAuto)
        }

        /** The device channel's online state (0 when no channel is online). */
        fun getOnlineState(): Int = IotChannelManager.getInstance().getChannelState(device.channelId)

        fun disconnect() {
            IotChannelManager.getInstance().removeDeviceChannel(device.channelId)
        }
    }

    private val connectors = ConcurrentHashMap<String, DeviceConnector>()

    /** The device's connector, created or updated with the new model. */
    fun create(device: QuecDeviceModel): DeviceConnector {
        val connector = DeviceConnector(device)
        connectors[device.channelId] = connector
        return connector
    }

    fun getChannel(channelId: String): DeviceConnector? = connectors[channelId]

    fun release(channelId: String) {
        connectors.remove(channelId)
    }
}
