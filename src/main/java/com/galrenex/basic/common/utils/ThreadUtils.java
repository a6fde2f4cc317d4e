/*
 * Runs work on a shared cached thread pool, or posts it to the main looper either at once or after
 * a delay.
 */
package com.galrenex.basic.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool creates threads as needed and reuses idle ones, so background tasks do not
     * wait behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static int runInBackground(Runnable runnable) {
        executor.execute(runnable);
        return 0;
    }

    public static int runOnMainThread(Runnable runnable) {
        // The runnable becomes the message callback, which lets cancelMainThreadTask remove it
        // while it is still pending.
        mainHandler.sendMessage(Message.obtain(mainHandler, runnable));
        return 0;
    }

    public static void cancelMainThreadTask(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public static Runnable runOnMainThreadDelayed(long delayedTime, Runnable runnable) {
        mainHandler.sendMessageDelayed(Message.obtain(mainHandler, runnable), delayedTime);
        // The runnable is returned so the caller can later pass it to cancelMainThreadTask.
        return runnable;
    }

}
