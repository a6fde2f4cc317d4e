package com.galrenex.basic.common.utils;

import android.content.res.Resources;

/** Heights of the system bars, from the framework's dimensions (0 where it has none). */
public final class BarUtils {
    private BarUtils() {
    }

    public static int getStatusBarHeight() {
        return dimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return dimen("navigation_bar_height");
    }

    private static int dimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
