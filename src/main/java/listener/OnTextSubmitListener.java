package listener;

/** A value editor's result when it edits a value for a form instead of sending it: its label and value. */
public interface OnTextSubmitListener {
    void onTextSubmit(String name, String value);
}
