package app.iot.channel

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecSimpleCallBack
import com.galrenex.sdk.iot.channel.kit.chanel.bean.ChannelBean
import com.galrenex.sdk.iot.channel.kit.chanel.bean.WifiConfig
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode
import com.galrenex.sdk.iot.channel.kit.model.BleChannelInfo as ChannelInfo
import com.galrenex.sdk.iot.channel.kit.model.QuecIotChannelExtraData
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel
import device.command.DeviceCommander

/**
 * IoT Channel Interface
 * Provides communication interface between device layer and application
 */
interface IotChannel {
    
    /**
     * Set current workflow mode
     * @param mode Workflow mode
     */
    fun setWorkMode(mode: SendMode)
    
    /**
     * Connect to device
     */
    fun connect()
    
    /**
     * Disconnect from device
     */
    fun disconnect()
    
    /**
     * Upload data points
     * @param dps List of data points to upload
     * @param callback based quecCallBack to receive error message
     */
    fun reportDataPoints(dps: List<QuecIotDataPointsModel.DataModel>, callback: QuecSimpleCallBack)

    /**
     * Get current online status
     * @return Online state
     */
    fun getOnlineState(): Int
    
    /**
     * Get current connecting status
     * @return Connecting state
     */
    fun getConnectingState(): Int
    
    /**
     * Send transparent data (binary data)
     * @param transparentData Binary data to send
     *  @param callback based quecCallBack to receive error message
     */
    fun sendTransparentData(transparentData: ByteArray,callback: QuecSimpleCallBack)

    /**
     * Send data points
     * @param dps Data points to send
     * @param mode Workflow mode to send with
     * @param extraData Extra channel data
     * @param callback based quecCallBack to receive error message
     */
    fun sendDataPoints(dps: List<QuecIotDataPointsModel.DataModel>,mode:SendMode?,extraData:QuecIotChannelExtraData?,callback: QuecSimpleCallBack)
    /**
     * Send data points with a mode that must be given and no extra channel data.
     */
    fun sendDataPointsByMode(dps: List<QuecIotDataPointsModel.DataModel>, mode: SendMode,callback: QuecSimpleCallBack)

    /**
     * Update data points under a mode that must be given.
     */
    fun updateDataPoints(dps: List<QuecIotDataPointsModel.DataModel>,mode:SendMode,callback: QuecSimpleCallBack)
    /**
     * Send data points where extraData must be present but mode may be null. sendDataPointsByMode
     * is the variant that requires a mode and takes no extra data.
     */
    fun sendDataPointsWithExtra(dps: List<QuecIotDataPointsModel.DataModel>, mode: SendMode?,extraData:QuecIotChannelExtraData,callback: QuecSimpleCallBack)
    /**
     * Query data points under the given mode. typeList gives the data points to query, and the
     * result arrives as a ChannelBean.
     */
    fun queryDataPoints(mode: SendMode, typeList: List<QuecIotDataPointsModel.DataModel>,callback: QuecCallback<ChannelBean>)
    /**
     * Query channel info without a mode. The result is the same ChannelBean type that
     * queryDataPoints delivers.
     */
    fun queryChannelInfo(callback: QuecCallback<ChannelBean>)
    /**
     * Query sub-devices under the given mode. The result is delivered as a list of WifiConfig.
     */
    fun querySubDevices(mode: SendMode,callback: QuecCallback<List<WifiConfig>>);
    /**
     * Query device information, delivered as a DeviceCommander.
     */
    fun queryDeviceInfo(callback: QuecCallback<DeviceCommander>)


    /**
     * Push data points; unlike the send methods, this takes no mode or extra data.
     */
    fun pushDataPoints(dps: List<QuecIotDataPointsModel.DataModel>,callback: QuecSimpleCallBack)

    /**
     * 用于定义 IotChannel 支持的  Channel状态监听器
     */
    interface ChannelListener {

        /**
         * Device connected
         * @param device Target device
         */
        fun onDeviceConnected(device: QuecDeviceModel)

        /**
         * Online state changed
         *  @param device Target device
         * @param onlineState Online state
         */
        fun onOnlineStateChanged(device: QuecDeviceModel, onlineState: Int)

        /**
         * Connecting state changed
         *  @param device Target device
         * @param connectingState Connecting state
         */
        fun onConnectingStateChanged(device: QuecDeviceModel, connectingState: Int)

        /**
         * Data points received
         * @param device Target device
         * @param dps Received data points
         */
        fun onDataPointsReceived(device: QuecDeviceModel, dps: QuecIotDataPointsModel)
        
    }

    /**
     * Add a channel state listener; removeListener is its counterpart.
     */
    fun addListener(listener: ChannelListener)

    /**
     * Remove device listener
     * @param listener Listener
     */
    fun removeListener(listener: ChannelListener)

    /**
     * Release the channel
     */
    fun release()
    /**
     * Get the device; the return type is non-null.
     */
    fun getDevice(): QuecDeviceModel
    fun getChannelInfo():ChannelInfo
    fun setChannelType(type: ChannelType)
    fun setDevice(device: QuecDeviceModel)

}
