/*
 * Abstract set of lifecycle, event, status, logout and navigation callbacks, each taking a Context
 * except setForeground; MainServiceManager extends it and forwards every call to a
 * registry-supplied subclass.
 */
package app.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import service.ConnectStateListener;

public abstract class LifecycleDelegate implements ConnectStateListener {
    /**
     * Empty default, so subclasses satisfy ConnectStateListener.init without overriding it.
     */
    @Override
    public void init(@NonNull Context context) {

    }

    public abstract void onCreate(@NonNull Context context);

    public abstract void onDestroy(Context context);

    public abstract void onEvent(@NonNull Context context, int event, Bundle args);

    public abstract void onStart(Context context);

    public abstract void onStop(@NonNull Context context);

    public abstract void onResume(@NonNull Context context);

    public abstract void onPause(Context context);

    public abstract void onStatus(@NonNull Context context, int state);

    public abstract void onAction(Context context, String action);

    /**
     * Both activity lookups may return null; MainServiceManager checks for null before using them.
     */
    public abstract Class<? extends Activity> getMainActivityClass(@NonNull Context context);

    public abstract void onLogout(Context context);

    public abstract void onInit(Context context);

    public abstract Class<? extends Activity> getHomeActivityClass(@NonNull Context context);

    public abstract void onNewIntent(@NonNull Context context, Bundle args);

    public abstract void setForeground(boolean foreground);
}
