package finishevent;

/** Posted to close the open editing pages. */
public class FinishEvent {
}
