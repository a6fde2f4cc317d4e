package com.galrenex.basic.ui.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The "send code" text of the verification-code rows; the count-down runs through countdown.CountDownTimerHelper. */
public class CountDownTimerTextView extends AppCompatTextView {
    public CountDownTimerTextView(Context context) {
        super(context);
    }

    public CountDownTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
