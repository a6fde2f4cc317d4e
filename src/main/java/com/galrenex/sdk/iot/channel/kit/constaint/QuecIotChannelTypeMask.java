package com.galrenex.sdk.iot.channel.kit.constaint;

/**
 * Bits of a device's capabilities bitmask and of a channel's online state.
 */
public final class QuecIotChannelTypeMask {
    private QuecIotChannelTypeMask() {
    }

    /** Cloud (WebSocket over MQTT). */
    public static int getChannelTypeWs() {
        return 1;
    }

    /** Local network. */
    public static int getChannelTypeWifi() {
        return 2;
    }

    public static int getChannelTypeBle() {
        return 4;
    }

    public static int getChannelTypeMatter() {
        return 8;
    }
}
