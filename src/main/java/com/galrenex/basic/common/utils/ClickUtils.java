package com.galrenex.basic.common.utils;

/**
 * Per-view fast click check: a second click on the same view id within the interval is a fast
 * click.
 */
public class ClickUtils {

    private static final long INTERVAL_MS = 800;
    private static long lastClickTime;
    private static int lastViewId;

    public static boolean isFastClick(int viewId) {
        long now = System.currentTimeMillis();
        if (viewId == lastViewId && now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastViewId = viewId;
        lastClickTime = now;
        return false;
    }
}
