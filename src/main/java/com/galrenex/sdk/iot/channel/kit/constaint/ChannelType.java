package com.galrenex.sdk.iot.channel.kit.constaint;

/**
 * The kind of channel a device is reached over. The value is the channel's bit in
 * QuecIotChannelTypeMask (0 for unknown).
 */
public enum ChannelType {
    QuecIotChannelTypeUnknown(0),
    QuecIotChannelTypeWS(1),
    QuecIotChannelTypeWifi(2),
    QuecIotChannelTypeBLE(4),
    QuecIotChannelTypeMatter(8);

    private final int val;

    ChannelType(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
