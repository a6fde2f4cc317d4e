package common;

import android.app.Activity;

import push.PushManager;

/** Before logging out: this phone stops getting the user's pushes. */
public final class PushUnregisterHelper {
    private PushUnregisterHelper() {
    }

    public static void navigate(Activity activity) {
        PushManager.getInstance().unregister(activity);
    }
}
