package com.galrenex.basic.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galrenex.basic.common.base.QuecBaseApp;

/**
 * Network connectivity checks.
 */
public class NetworkUtils {

    /** True when the phone has a connected network. */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Connectivity of the app's context. */
    public static boolean checkNetwork() {
        return isNetworkAvailable(QuecBaseApp.getInstance());
    }
}
