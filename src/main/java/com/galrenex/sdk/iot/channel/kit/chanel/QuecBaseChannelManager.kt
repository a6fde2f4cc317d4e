package com.galrenex.sdk.iot.channel.kit.chanel

import app.log.Logger
import callback.QuecCallback
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel

/**
 * A transport that reaches devices directly (BLE): connects channels by channel id ("pk_dk") and
 * sends TTLV commands over them.
 */
abstract class QuecBaseChannelManager {

    abstract fun name(): String

    abstract fun stopScan()

    abstract fun closeAllChannels()

    abstract fun startMultiChannel(pkDkModels: Map<String, QuecDeviceModel>?)

    abstract fun closeChannel(channelId: String)

    abstract fun cleanChannelData(channelId: String)

    abstract fun updateDeviceInfo(deviceModel: QuecDeviceModel)

    abstract fun unbindDevice(channelId: String, isInit: Boolean)

    abstract fun updateTimeSync(channelId: String)

    abstract fun sendData(channelId: String, data: QuecTtlvCommandModel)

    abstract fun sendTransparentData(channelId: String, data: ByteArray, callback: QuecCallback<Int>)

    /** Closes the channel of a key "channelId_channelType". */
    fun removeChannelByKey(key: String) {
        closeChannel(key.substringBeforeLast('_'))
    }

    /** The device's login key (its auth key, Base64). */
    protected fun getPages(model: QuecDeviceModel): String = model.authKey ?: ""

    fun log(msg: String) {
        Logger.i(name(), msg)
    }

    fun logChannel(channelId: String, msg: String) {
        log("[$channelId] $msg")
    }
}
