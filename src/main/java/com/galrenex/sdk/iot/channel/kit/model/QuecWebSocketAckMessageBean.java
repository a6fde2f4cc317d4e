package com.galrenex.sdk.iot.channel.kit.model;

/**
 * The cloud's acknowledgement of a JSON send: status "succ" on success.
 */
public class QuecWebSocketAckMessageBean {
    private long msgId;
    private String status;

    public long getMsgId() {
        return msgId;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }
}
