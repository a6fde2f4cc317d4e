package event;

/**
 * Marker for the device list's card events.
 */
public interface DeviceCardsEventBase extends PendingEvent {
}
