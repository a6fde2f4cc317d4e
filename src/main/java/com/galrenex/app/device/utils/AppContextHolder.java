/*
 * Keeps one process-wide holder. Its getContext returns the Application set through
 * setApplication, and falls back to QuecBaseApp.getInstance() while none is set.
 */
package com.galrenex.app.device.utils;

import android.app.Application;
import android.content.Context;

import com.galrenex.basic.common.base.QuecBaseApp;

/** The application context for code that has none at hand. */
public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private Application application;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Context getContext() {
        // Until setApplication runs, or after it is given null, the context comes from
        // QuecBaseApp.
        return application != null ? application : QuecBaseApp.getInstance();
    }
}
