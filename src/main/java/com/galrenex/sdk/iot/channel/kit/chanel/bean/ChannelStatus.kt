package com.galrenex.sdk.iot.channel.kit.chanel.bean

import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.sdk.iot.channel.kit.constaint.QuecIotChannelTypeMask

/**
 * State of one device's channels: which kinds the device supports (from its capabilities), which
 * are connected, and whether the cloud subscription is in place.
 */
class ChannelStatus(val channelId: String) {

    enum class ChannelKind(private val mask: Int) {
        WS(QuecIotChannelTypeMask.getChannelTypeWs()),
        WIFI(QuecIotChannelTypeMask.getChannelTypeWifi()),
        BLE(QuecIotChannelTypeMask.getChannelTypeBle());

        fun getMask(): Int = mask
    }

    companion object {
        /** The kind of a mask bit; null for a bit that is no channel kind. */
        fun fromValue(value: Int): ChannelKind? = ChannelKind.values().firstOrNull { it.getMask() == value }
    }

    private var capabilities = 0
    private var onlineState = 0
    private var subscribed = false
    private var started = false

    /** Takes the channel kinds the device supports from its capabilities bitmask. */
    fun addModel(model: QuecDeviceModel) {
        capabilities = model.capabilitiesBitmask
    }

    fun isEnabled(kind: ChannelKind?): Boolean = kind != null && capabilities and kind.getMask() != 0

    fun isConnected(kind: ChannelKind?): Boolean = kind != null && onlineState and kind.getMask() != 0

    fun setConnected(kind: ChannelKind?, connected: Boolean) {
        if (kind == null) return
        onlineState = if (connected) onlineState or kind.getMask() else onlineState and kind.getMask().inv()
    }

    /** The connected kinds as QuecIotChannelTypeMask bits. */
    fun getOnlineState(): Int = onlineState

    fun setOnlineState(state: Int) {
        onlineState = state
    }

    fun isOnline(): Boolean = onlineState != 0

    /** Online, or a cloud connection was started and has not failed yet. */
    fun isActive(): Boolean = onlineState != 0 || started

    fun isSubscribed(): Boolean = subscribed

    fun setSubscribed(subscribed: Boolean) {
        this.subscribed = subscribed
        if (subscribed) started = true
    }

    fun setStarted(started: Boolean) {
        this.started = started
    }

    /** Offline and unsubscribed; the capabilities stay. */
    fun reset() {
        onlineState = 0
        subscribed = false
        started = false
    }

    override fun toString(): String =
        "ChannelStatus(channelId=$channelId, capabilities=$capabilities, online=$onlineState, subscribed=$subscribed)"
}
