/*
 * Returns the display height in pixels from system resources, without needing a Context.
 */
package com.galrenex.basic.common.utils;

import android.content.res.Resources;

/** The screen's size. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
