package listener;

/** A scene action popup closed without a value. */
public interface PopupCancelListener {
    void onCancel();
}
