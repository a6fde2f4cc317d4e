package com.galrenex.app.device.bean;

/** A device channel's online state: the channel id (pk_dk) and 1 online, 0 offline. */
public class ChannelState {
    private String channelId;
    private int onLineState;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getOnLineState() {
        return onLineState;
    }

    public void setOnLineState(int onLineState) {
        this.onLineState = onLineState;
    }
}
