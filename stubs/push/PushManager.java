// Stand-in for the push service client (the push SDK is not here): every call is a no-op.
package push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, Application application) {
    }

    public void unregister(Context context) {
    }

    public void bindUser(Context context, String userId) {
    }

    public void handleIntent(Activity activity, Intent intent) {
    }
}
