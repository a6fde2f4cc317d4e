package event;

/**
 * Told of events of the device channels (for example a channel opened or closed).
 */
public interface ChannelEventCallback {
    default void onChannelEvent(String channelId, int event) {
    }
}
