package com.galrenex.sdk.mqtt.channel.api;

/**
 * A JSON message to a device through the cloud: type (readAttr, writeAttr, statusDevice…) and kv
 * (data points). A positive cacheTime keeps it for an offline device that long; cover replaces an
 * earlier cached one. msgId comes back in the cloud's acknowledgement.
 */
public class QuecMqttMessageModel {
    public String productKey;
    public String deviceKey;
    public String type;
    public String kv;
    public long msgId;
    public long cacheTime;
    public boolean isCache;
    public boolean isCover;
}
