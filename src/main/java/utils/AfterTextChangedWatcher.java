package utils;

import android.text.TextWatcher;

/** TextWatcher with empty before/on hooks, for callers that only need afterTextChanged. */
public abstract class AfterTextChangedWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
