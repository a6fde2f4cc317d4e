package com.galrenex.sdk.iot.protocol.inter.model.data;

/**
 * A message a protocol session received from a device.
 */
public class MessageEvent {
    public final MessageModel model;

    public MessageEvent(MessageModel model) {
        this.model = model;
    }

    @Override
    public String toString() {
        return "MessageEvent(" + (model == null ? "" : model.device.getChannelId() + " " + model.action) + ")";
    }
}
