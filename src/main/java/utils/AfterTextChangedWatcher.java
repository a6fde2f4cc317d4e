package utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.function.Consumer;

/** TextWatcher with empty before/on hooks, for callers that only need afterTextChanged. */
public abstract class AfterTextChangedWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Shows text in a field that a list recycles and hands each later change on. The watcher that
     * the row shown before left on the field is dropped first.
     */
    public static void rebind(EditText editText, String text, Consumer<String> onChange) {
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        editText.setText(text);
        TextWatcher watcher = new AfterTextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable changed) {
                onChange.accept(changed.toString());
            }
        };
        editText.setTag(watcher);
        editText.addTextChangedListener(watcher);
    }
}
