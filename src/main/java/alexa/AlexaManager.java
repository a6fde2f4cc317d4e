/*
 * Forwards an Android Bundle to one of two router destinations, chosen by a fixed route string.
 * Callers reach one lazily created shared instance through getInstance.
 */
package alexa;

import android.content.Context;
import android.os.Bundle;

import router.ActivityRouter;

public class AlexaManager {

    /**
     * Marked volatile so that the second null check in getInstance sees a fully built object once
     * another thread has assigned it.
     */
    private static volatile AlexaManager instance;

    public static AlexaManager getInstance() {
        if (instance == null) {
            synchronized (AlexaManager.class) {
                if (instance == null) {
                    instance = new AlexaManager();
                }
            }
        }
        return instance;
    }

    public void sendToApp(Context context, Bundle bundle) {
        ActivityRouter.getInstance().navigate(context, "quec_alexa_to_app", bundle);
    }

    public void sendBindRequest(Context context, Bundle bundle) {
        ActivityRouter.getInstance().navigate(context, "quec_alexa_assistant_bind", bundle);
    }
}
