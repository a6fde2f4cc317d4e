package com.galrenex.business.message.center.api.model;

/** One message of the user's message list, as the cloud sends it. */
public class QuecMessageModel {
    public String msgId;
    public String title;
    public String content;
    /** 1 notice, 2 alarm, 3 fault. */
    public int msgType;
    public boolean isRead;
    public long addTime;
}
