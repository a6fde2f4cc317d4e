/*
 * Shows short toasts. Every overload ends in show(Context, String), which calls Toast directly on
 * the main thread and otherwise posts the call to a main-looper Handler. Resource-id forms turn
 * the id into text with the given context first. Forms without a context pass
 * QuecBaseApp.getInstance().
 */
package com.galrenex.basic.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.galrenex.basic.common.base.QuecBaseApp;

/**
 * Short system toasts. Without a context the application context is used; calls from other
 * threads are posted to the main thread.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        // On a thread without a looper myLooper() is null, so the toast is posted as well.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(
                    () -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }

    public static void show(Context context, @StringRes int resId) {
        // The string is looked up on the calling thread, before any hand-off to the main thread.
        show(context, context.getString(resId));
    }

    public static void show(String message) {
        show(QuecBaseApp.getInstance(), message);
    }

    public static void show(@StringRes int resId) {
        show(QuecBaseApp.getInstance(), resId);
    }

    /**
     * From here on each method is another name that forwards unchanged to a show overload, so
     * every toast is short.
     */
    public static void showRes(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showToast(@StringRes int resId) {
        show(resId);
    }

    public static void showShort(String message) {
        show(message);
    }

    public static void showShort(@StringRes int resId) {
        show(resId);
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }

    public static void showToastMessage(String message) {
        show(message);
    }

    public static void showError(@StringRes int resId) {
        show(resId);
    }
}
