// Stand-in for the carrier one-key login service (not to be had here): no device supports it, so
// the regular login is used.
package com.galrenex.basic.common.utils;

import android.content.Context;

public class OneKeyLoginUtils {

    public static boolean isSupported(Context context) {
        return false;
    }
}
