package mainservice;

import android.content.Context;

import com.galrenex.basic.common.base.QuecBaseApp;

import org.greenrobot.eventbus.EventBus;

import app.service.LifecycleDelegate;
import registry.RnServiceRegistry;

/**
 * The main module's service as other modules reach it: its delegate and events for the main
 * screen (posted on the app's event bus, where MainActivity listens).
 */
public class MainServiceHub {
    private static final MainServiceHub INSTANCE = new MainServiceHub();

    public static MainServiceHub getInstance() {
        return INSTANCE;
    }

    /** The main module's delegate (registered as "QUEC_MAIN_MAIN_SERVICE"), or null. */
    public LifecycleDelegate getDefaultDelegate() {
        return RnServiceRegistry.getInstance().getService(QuecBaseApp.getInstance(), "QUEC_MAIN_MAIN_SERVICE");
    }

    public void postEvent(Context context, Object event) {
        EventBus.getDefault().post(event);
    }
}
