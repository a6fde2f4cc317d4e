package livebus;

/** Event type that keys a LiveBus channel. */
public class BusEvent {
}
