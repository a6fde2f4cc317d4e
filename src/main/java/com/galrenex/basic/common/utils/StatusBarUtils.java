package com.galrenex.basic.common.utils;

import android.content.res.Resources;

public class StatusBarUtils {
    /** The system status bar height in pixels, 0 when unknown. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
