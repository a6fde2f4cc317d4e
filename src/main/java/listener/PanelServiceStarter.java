package listener;

import android.content.Context;

import registry.RnServiceRegistry;

/**
 * Starts the device panel service, so that panels opened from the main screen find it ready.
 */
public class Listener {
    private static final Listener INSTANCE = new Listener();

    public static Listener getInstance() {
        return INSTANCE;
    }

    /** The first lookup creates the service and runs its init(context). */
    public void register(Context context) {
        RnServiceRegistry.getInstance().getService(context, "quec_device_panel_service");
    }
}
