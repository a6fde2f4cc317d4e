package listener;

import android.content.Context;

import registry.RnServiceRegistry;

/**
 * Starts the device panel service, so that panels opened from the main screen find it ready.
 */
public class PanelServiceStarter {
    private static final PanelServiceStarter INSTANCE = new PanelServiceStarter();

    public static PanelServiceStarter getInstance() {
        return INSTANCE;
    }

    /** The first lookup creates the service and runs its init(context). */
    public void register(Context context) {
        RnServiceRegistry.getInstance().getService(context, "quec_device_panel_service");
    }
}
