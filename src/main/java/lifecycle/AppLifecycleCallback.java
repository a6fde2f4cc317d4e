package lifecycle;

import android.content.Context;

/** A module register marked @AppLifecycle: QuecBaseApp calls it at start, in getPriority order. */
public interface AppLifecycleCallback {
    void onCreate(Context context);

    void onTerminate();

    void onLowMemory();

    void onTrimMemory(int level);

    /** Larger values run first. */
    int getPriority();
}
