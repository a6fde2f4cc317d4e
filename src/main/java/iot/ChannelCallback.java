/*
 * Receives a channel's device status; IotChannelController calls it after a successful Wi-Fi
 * switch.
 */
package iot;

import com.galrenex.sdk.iot.channel.kit.chanel.bean.DeviceStatus;

public interface ChannelCallback {
    void onDeviceInfo(String channelId, DeviceStatus deviceStatus);
}
