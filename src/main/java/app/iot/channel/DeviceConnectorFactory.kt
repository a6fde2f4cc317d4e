/*
 * Keeps a concurrent map from channel id to connector. create replaces any stored connector for
 * that id, and release drops one and detaches its listeners. Each connector forwards its calls to
 * the IotChannelManager singleton. It adapts the manager's events, which cover all channels, to
 * IotChannel listeners by matching the model's channel id. It also reduces the manager's send
 * callbacks to QuecResult values. Sends use the connector's stored mode whenever no mode is
 * passed.
 */
package app.iot.channel

import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.entity.QuecSimpleCallBack
import com.galrenex.sdk.iot.channel.kit.IotChannelManager
import com.galrenex.sdk.iot.channel.kit.chanel.ChannelListener
import com.galrenex.sdk.iot.channel.kit.chanel.bean.ChannelBean
import com.galrenex.sdk.iot.channel.kit.chanel.bean.DeviceStatus
import com.galrenex.sdk.iot.channel.kit.chanel.bean.WifiConfig
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode
import com.galrenex.sdk.iot.channel.kit.model.BleChannelInfo
import com.galrenex.sdk.iot.channel.kit.model.QuecIotChannelExtraData
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel
import com.galrenex.sdk.smart.config.client.func.GetWifiListFunc
import device.command.DeviceCommander
import callback.QuecCallback as SendCallback
import java.util.concurrent.ConcurrentHashMap

/**
 * One connector per device channel ("pk_dk"); a connector is the device's IotChannel: it opens and
 * closes the device's channels, reads their state and talks to the device through IotChannelManager.
 */
object DeviceConnectorFactory {

    /**
     * The model is mutable, and bridges read model.channelId when each event arrives rather than
     * when the listener was added.
     */
    class DeviceConnector(private var model: QuecDeviceModel) : IotChannel {
        /**
         * A getter rather than a stored field, so each use asks getInstance again.
         */
        private val manager get() = IotChannelManager.getInstance()
        /**
         * The fallback send mode for calls that pass none. setWorkMode and setChannelType change
         * it, but connect ignores it.
         */
        private var mode = SendMode.QuecIotDataSendModeAuto
        /**
         * One manager listener per IotChannel listener, kept so that removeListener and
         * removeListeners can take the matching bridge off the manager.
         */
        private val bridges = ConcurrentHashMap<IotChannel.ChannelListener, ChannelListener>()

        /**
         * Always connects in Auto mode, whatever mode setWorkMode or setChannelType stored.
         */
        override fun connect() {
            manager.connectDevice(QuecBaseApp.getInstance(), model, SendMode.QuecIotDataSendModeAuto)
        }

        /** The device channel's online state (QuecIotChannelTypeMask bits, 0 when no channel is online). */
        override fun getOnlineState(): Int = manager.getChannelState(model.channelId)

        /** The channels being opened (ConnectingState bits, the same as the mask's). */
        override fun getConnectingState(): Int = manager.getConnectingState(model)

        override fun disconnect() {
            manager.removeDeviceChannel(model.channelId)
        }

        override fun release() {
            removeListeners()
            disconnect()
        }

        /** Takes this connector's listeners off the manager, leaving the device channel as it is. */
        fun removeListeners() {
            bridges.values.forEach { manager.removeChannelListener(it) }
            bridges.clear()
        }

        override fun getDevice(): QuecDeviceModel = model

        /**
         * After this, existing bridges compare events against the new model's channel id and
         * report the new model to listeners.
         */
        override fun setDevice(device: QuecDeviceModel) {
            model = device
        }

        override fun setWorkMode(mode: SendMode) {
            this.mode = mode
        }

        /**
         * BLE, Wi-Fi and WS pick the matching send mode, and any other channel type resets the
         * mode to Auto.
         */
        override fun setChannelType(type: ChannelType) {
            mode = when (type) {
                ChannelType.QuecIotChannelTypeBLE -> SendMode.QuecIotDataSendModeBLE
                ChannelType.QuecIotChannelTypeWifi -> SendMode.QuecIotDataSendModeWifi
                ChannelType.QuecIotChannelTypeWS -> SendMode.QuecIotDataSendModeWS
                else -> SendMode.QuecIotDataSendModeAuto
            }
        }

        /**
         * Returns an empty BleChannelInfo when the manager has no config for the channel, so
         * callers never get null.
         */
        override fun getChannelInfo(): BleChannelInfo = manager.getChannelConfig(model.channelId) ?: BleChannelInfo()

        /** The manager's events of this device's channel, as the listener's state and data callbacks. */
        override fun addListener(listener: IotChannel.ChannelListener) {
            // The bridge receives every channel's events and drops those whose channel id differs
            // from the current model's.
            val bridge = object : ChannelListener {
                override fun onDataReceived(channelId: String, channelType: ChannelType, data: QuecIotDataPointsModel) {
                    if (channelId == model.channelId) listener.onDataPointsReceived(model, data)
                }

                // On connect, onDeviceConnected fires before the online-state update. A change to
                // not connected sends only the update, with the mask read fresh from the manager,
                // for example the BLE bit alone if BLE is still online.
                override fun onConnectStateChanged(channelId: String, channelType: ChannelType, isConnected: Boolean, reason: String?) {
                    if (channelId != model.channelId) return
                    if (isConnected) listener.onDeviceConnected(model)
                    listener.onOnlineStateChanged(model, getOnlineState())
                }

                override fun onDisconnected(channelId: String, channelType: ChannelType) {
                    if (channelId == model.channelId) listener.onOnlineStateChanged(model, getOnlineState())
                }
            }
            // Adding the same listener twice replaces its bridge, and the old bridge is taken off
            // the manager first, so the listener receives each event once.
            bridges.put(listener, bridge)?.let { manager.removeChannelListener(it) }
            manager.addChannelListener(bridge)
            // The callback is set again on each add. It reports connecting-state changes to every
            // listener in the map at that moment, not only to the one just added.
            manager.setConnectCallback(model) { _, state -> bridges.keys.forEach { it.onConnectingStateChanged(model, state) } }
        }

        override fun removeListener(listener: IotChannel.ChannelListener) {
            bridges.remove(listener)?.let { manager.removeChannelListener(it) }
            // The connect callback is cleared only when the last listener is gone.
            if (bridges.isEmpty()) manager.setConnectCallback(model, null)
        }

        /**
         * A null mode falls back to the stored mode. The manager's raw result is dropped, and the
         * callback gets success with data 0 or the failure's error result.
         */
        override fun sendDataPoints(dps: List<QuecIotDataPointsModel.DataModel>, mode: SendMode?, extraData: QuecIotChannelExtraData?, callback: QuecSimpleCallBack) =
            manager.sendData(model.channelId, 19, dps, mode ?: this.mode, extraData, reply(callback))

        override fun sendDataPointsByMode(dps: List<QuecIotDataPointsModel.DataModel>, mode: SendMode, callback: QuecSimpleCallBack) = sendDataPoints(dps, mode, null, callback)

        override fun sendDataPointsWithExtra(dps: List<QuecIotDataPointsModel.DataModel>, mode: SendMode?, extraData: QuecIotChannelExtraData, callback: QuecSimpleCallBack) = sendDataPoints(dps, mode, extraData, callback)

        override fun updateDataPoints(dps: List<QuecIotDataPointsModel.DataModel>, mode: SendMode, callback: QuecSimpleCallBack) = sendDataPoints(dps, mode, null, callback)

        /**
         * report and push always send in the stored mode, because they pass no mode.
         */
        override fun reportDataPoints(dps: List<QuecIotDataPointsModel.DataModel>, callback: QuecSimpleCallBack) = sendDataPoints(dps, null, null, callback)

        override fun pushDataPoints(dps: List<QuecIotDataPointsModel.DataModel>, callback: QuecSimpleCallBack) = sendDataPoints(dps, null, null, callback)

        /**
         * The bytes go in a model with the transparent-send action and are sent in the stored
         * mode, since no mode is passed in.
         */
        override fun sendTransparentData(transparentData: ByteArray, callback: QuecSimpleCallBack) =
            manager.sendDataPoints(model.channelId, QuecIotDataPointsModel().also {
                it.action = QuecIotDataPointsModel.DataPointAction.QuecIotDataPointActionTransparent_Send
                it.transparentData = transparentData
            }, mode, null, reply(callback))

        /** The device's status query (0x31): the Wi-Fi it is on (data point 3) and its signal strength (8). */
        override fun queryDataPoints(mode: SendMode, typeList: List<QuecIotDataPointsModel.DataModel>, callback: QuecCallback<ChannelBean>) =
            manager.sendSysData(model.channelId, 0x31, typeList, mode, null, reply(callback) { data ->
                ChannelBean().also { bean ->
                    (data as? DeviceStatus)?.let { bean.ssid = it.ssid; bean.signal_strength = it.signal_strength }
                }
            })

        /**
         * A status query with no data point types, sent in the stored mode.
         */
        override fun queryChannelInfo(callback: QuecCallback<ChannelBean>) = queryDataPoints(mode, emptyList(), callback)

        /** The networks the device sees, asked over its BLE session as pairing asks them (GetWifiListFunc). */
        override fun querySubDevices(mode: SendMode, callback: QuecCallback<List<WifiConfig>>) =
            queryDeviceInfo { client ->
                if (client.isSuccess) GetWifiListFunc(model.productKey, model.deviceKey, client.data) { callback.onResult(QuecResult(it.isSuccess, it.data, it.code, it.msg)) }.start()
                else callback.onResult(client.newErrorInstance())
            }

        /** The client of the device's BLE session. */
        override fun queryDeviceInfo(callback: QuecCallback<DeviceCommander>) = manager.getDeviceInfo(model.channelId, callback)

        /**
         * Adapts a manager send callback to a QuecCallback. On success, the raw result is mapped
         * through data and wrapped as a successful QuecResult. On failure, the caller gets the
         * failure's error instance.
         */
        private fun <T> reply(callback: QuecCallback<T>, data: (Any?) -> T) = object : SendCallback<Any?> {
            override fun onSuccess(result: Any?) = callback.onResult(QuecResult(true, data(result)))

            override fun onFailure(result: QuecResult<Unit>) = callback.onResult(result.newErrorInstance())
        }

        /**
         * For simple callbacks, a successful result always carries 0 as its data.
         */
        private fun reply(callback: QuecSimpleCallBack) = reply(QuecCallback<Int> { callback.onResult(it) }) { 0 }
    }

    /**
     * Connectors keyed by channel id, filled by create and emptied by release.
     */
    private val connectors = ConcurrentHashMap<String, DeviceConnector>()

    /** The device's connector, created or updated with the new model. */
    fun create(device: QuecDeviceModel): DeviceConnector {
        // Always a new connector, even when one exists for this id. The replaced connector is not
        // released here, so its bridges stay on the manager until removeListeners is called on it.
        val connector = DeviceConnector(device)
        connectors[device.channelId] = connector
        return connector
    }

    /**
     * Null when no connector was created for the id, or after it was released.
     */
    fun getChannel(channelId: String): DeviceConnector? = connectors[channelId]

    /** Called by IotChannelManager.removeDeviceChannel, which removes the device channel itself. */
    fun release(channelId: String) {
        // Only the connector's listeners are detached here. An id with no connector does nothing.
        connectors.remove(channelId)?.removeListeners()
    }
}
