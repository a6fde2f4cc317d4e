/*
 * Wraps a single numeric EditText, capped at six characters by a length filter, and reports the
 * entry to a listener through a text watcher. The listener is optional and can be set at any time;
 * until it is set, full entries are ignored.
 */
package com.galrenex.business.login.custom;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/** Entry for a 6-digit code; the listener gets the code once the last digit is typed. */
public class VerificationCodeView extends LinearLayout {
    private static final int LENGTH = 6;
    private final EditText input;
    private OnCodeFinishListener finishListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Input beyond six characters is rejected, so the text length never exceeds LENGTH.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves exactly six characters, so replacing one digit
                // of a full entry reports the new code again. Clearing through getFocus leaves
                // zero characters and reports nothing.
                if (s.length() == LENGTH && finishListener != null) {
                    finishListener.onFinish(s.toString());
                }
            }
        });
    }

    public void setFinishListener(OnCodeFinishListener listener) {
        this.finishListener = listener;
    }

    /** Clears the entry and focuses it for a new code. */
    public void getFocus() {
        input.setText("");
        input.requestFocus();
    }

    public interface OnCodeFinishListener {
        void onFinish(String code);
    }
}
