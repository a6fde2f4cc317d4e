package com.galrenex.sdk.iot.channel.kit.chanel.bean

/**
 * The answer of a channel query (IotChannel.queryDataPoints, queryChannelInfo).
 */
class ChannelBean {
    /** The network the device is on (data point 3) and its signal strength (data point 8). */
    var ssid: String? = null
    var signal_strength: String? = null
}
