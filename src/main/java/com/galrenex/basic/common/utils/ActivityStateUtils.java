package com.galrenex.basic.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Checks whether a page can still show dialogs or be updated.
 */
public class ActivityStateUtils {

    /** The activity exists and is neither finishing nor destroyed. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityAlive(Activity activity) {
        return isActivityValid(activity);
    }

    /** A context backed by an activity is valid while the activity is; other contexts always are. */
    public static boolean isContextValid(Context context) {
        if (context == null) return false;
        Context base = context;
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            Context next = ((ContextWrapper) base).getBaseContext();
            if (next == null || next == base) break;
            base = next;
        }
        return !(base instanceof Activity) || isActivityValid((Activity) base);
    }
}
