package service;

import event.ChannelEventCallback;

/**
 * Hands channel events to the registered callbacks.
 */
public interface ChannelService {
    void addEventCallback(ChannelEventCallback callback);

    void removeEventCallback(ChannelEventCallback callback);

    void dispatch(String channelId, int event);
}
