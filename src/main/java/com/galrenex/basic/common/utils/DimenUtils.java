/*
 * Converts dp to pixels using the display density of a context, or of the application context from
 * QuecBaseApp, and reads dimension resources in pixels.
 */
package com.galrenex.basic.common.utils;

import android.content.Context;

import com.galrenex.basic.common.base.QuecBaseApp;

public class DimenUtils {

    public static float dpToPxFloat(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    public static int dpToPxInt(Context context, float dp) {
        // Adds 0.5 and casts, so at density 2.625 a 10dp value (26.25px) becomes 26. The cast
        // truncates toward zero, so -10dp becomes -25 rather than -26.
        return (int) (dpToPxFloat(context, dp) + .5f);
    }

    /**
     * 使用应用上下文将dp转为四舍五入后的px整型
     */
    public static int dpToPxRounded(Float value) {
        return Math.round(dpToPxInt(QuecBaseApp.getInstance().getApplicationContext(), value));
    }

    public static float getDimensionPx(int resId) {
        return getDimension2(QuecBaseApp.getInstance().getApplicationContext(), resId);
    }

    public static float getDimension2(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

}
