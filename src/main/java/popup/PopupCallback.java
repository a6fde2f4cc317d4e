package popup;

/** Hears a popup's buttons: cancel, confirm, and the close icon (which cancels unless told otherwise). */
public interface PopupCallback<T> {
    void onCancel(T dialog);

    void onConfirm(T dialog);

    default void onClose(T dialog) {
        onCancel(dialog);
    }
}
