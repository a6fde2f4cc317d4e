package com.galrenex.basic.common.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Builds a styled text for a TextView piece by piece: append a piece, then style that piece
 * (color, size, clickable); create() finishes the text and commit() puts it into the view.
 */
public final class QuecSpanUtil {
    private final TextView view;
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private int start;

    private QuecSpanUtil(TextView view) {
        this.view = view;
    }

    public static QuecSpanUtil with(TextView view) {
        return new QuecSpanUtil(view);
    }

    public QuecSpanUtil append(CharSequence piece) {
        start = text.length();
        text.append(piece);
        return this;
    }

    public QuecSpanUtil color(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public QuecSpanUtil size(int size, boolean dp) {
        return span(new AbsoluteSizeSpan(size, dp));
    }

    public QuecSpanUtil setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    /** Makes the last piece tappable, in the given color, underlined or not. */
    public QuecSpanUtil clickable(int color, boolean underline, View.OnClickListener listener) {
        return span(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                paint.setColor(color);
                paint.setUnderlineText(underline);
            }
        });
    }

    public QuecSpanUtil create() {
        return this;
    }

    public void commit() {
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private QuecSpanUtil span(Object what) {
        text.setSpan(what, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
