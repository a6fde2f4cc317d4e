package com.galrenex.basic.common.utils;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * Drops repeated taps on the same view: a tap within the interval after the last accepted tap on
 * that view id counts as fast.
 */
public class ClickUtils {

    private static final long FAST_CLICK_INTERVAL = 800L;
    private static final long FAST_DOUBLE_CLICK_INTERVAL = 500L;
    private static final SparseArray<Long> lastClickTimes = new SparseArray<>();

    public static boolean isFastClick(int viewId) {
        return isWithin(viewId, FAST_CLICK_INTERVAL);
    }

    public static boolean isFastDoubleClick(int viewId) {
        return isWithin(viewId, FAST_DOUBLE_CLICK_INTERVAL);
    }

    private static synchronized boolean isWithin(int viewId, long interval) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(viewId);
        if (last != null && now - last < interval) {
            return true;
        }
        lastClickTimes.put(viewId, now);
        return false;
    }
}
