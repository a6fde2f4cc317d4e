/*
 * Forwards each dispatch call to every registered callback in registration order. The
 * copy-on-write list lets a callback register or remove callbacks while an event is being
 * delivered.
 */
package service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import event.ChannelEventCallback;

/**
 * The app's ChannelService: a list of callbacks, each told every dispatched event.
 */
public class ChannelEventService implements ChannelService {
    private final List<ChannelEventCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addEventCallback(ChannelEventCallback callback) {
        // Null and duplicate registrations, compared by equals, are dropped, so each callback
        // hears every event only once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeEventCallback(ChannelEventCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void dispatch(String channelId, int event) {
        for (ChannelEventCallback callback : callbacks) {
            callback.onChannelEvent(channelId, event);
        }
    }
}
