package com.galrenex.sdk.iot.channel.kit.model;

/**
 * Options of a cloud send: a positive cache time or sendJson sends JSON (cached offline for
 * cacheTime seconds), acknowledged under msgId; cover replaces an earlier cached value.
 */
public class QuecIotChannelExtraData {
    private long cacheTime;
    private boolean sendJson;
    private long msgId;
    private boolean cover;

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isSendJson() {
        return sendJson;
    }

    public void setSendJson(boolean sendJson) {
        this.sendJson = sendJson;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public boolean isCover() {
        return cover;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }
}
