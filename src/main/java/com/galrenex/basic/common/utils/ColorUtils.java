/*
 * Looks up colour resources through the application instance as the context, so it needs no caller
 * context.
 */
package com.galrenex.basic.common.utils;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.galrenex.basic.common.base.QuecBaseApp;

/** Colours of the app's resources. */
public final class ColorUtils {
    private ColorUtils() {
    }

    @ColorInt
    public static int getColor(@ColorRes int id) {
        // Returns the resolved ARGB colour int.
        return ContextCompat.getColor(QuecBaseApp.getInstance(), id);
    }
}
