package event;

/** A cloud error code other pages react to (100008: the automation no longer exists). */
public class ErrorCodeEvent {
    public final int code;

    public ErrorCodeEvent(int code) {
        this.code = code;
    }
}
