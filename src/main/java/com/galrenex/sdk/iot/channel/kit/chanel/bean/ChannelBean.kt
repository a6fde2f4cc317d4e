package com.galrenex.sdk.iot.channel.kit.chanel.bean

/**
 * The answer of a channel query (IotChannel.queryDataPoints, queryChannelInfo).
 */
class ChannelBean
