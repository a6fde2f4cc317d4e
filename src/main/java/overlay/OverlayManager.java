package overlay;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlays shown over the home page (guides, full-screen pop-ups): pages that must not take input
 * while one shows register here.
 */
public class OverlayManager {
    private static final OverlayManager INSTANCE = new OverlayManager();
    private final List<OverlayStateListener> listeners = new ArrayList<>();

    public static OverlayManager getInstance() {
        return INSTANCE;
    }

    public void addStateListener(Context context, OverlayStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStateListener(OverlayStateListener listener) {
        listeners.remove(listener);
    }
}
