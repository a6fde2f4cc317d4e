package com.galrenex.app.device.bean;

/** Posted on the EventBus when a device channel's state changes (DeviceListManager). */
public class ChannelOnlineState extends ChannelState {
}
