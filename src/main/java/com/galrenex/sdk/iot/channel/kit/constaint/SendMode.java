package com.galrenex.sdk.iot.channel.kit.constaint;

/**
 * Which channel a send or connect uses; Auto picks the best connected one.
 */
public enum SendMode {
    QuecIotDataSendModeAuto,
    QuecIotDataSendModeWifi,
    QuecIotDataSendModeWS,
    QuecIotDataSendModeBLE
}
