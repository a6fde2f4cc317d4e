package listener;

/** A scene action popup's value: the value, its label (or data type) and its unit. */
public interface TextConfirmListener {
    void onConfirm(Object value, String name, String unit);
}
