package event;

/**
 * Marker for the app's EventBus events; the main screen keeps the latest one to decide how the
 * next device list is applied.
 */
public interface PendingEvent {
}
