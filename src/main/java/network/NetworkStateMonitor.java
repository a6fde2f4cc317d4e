package network;

import android.content.Context;
import android.os.Handler;

/**
 * A screen's watch on the phone's network: each change (true connected, false lost) is handed to
 * the listener on the screen's handler, until unregister.
 */
public class NetworkStateMonitor {

    public interface Listener {
        void onChanged(boolean connected);
    }

    private final Handler handler;
    private NetworkMonitor.NetworkCallback callback;

    public NetworkStateMonitor(Handler handler, Context context) {
        this.handler = handler;
    }

    public void register(Listener listener) {
        unregister();
        callback = connected -> handler.post(() -> listener.onChanged(connected));
        NetworkMonitor.register(callback);
    }

    public void unregister() {
        if (callback != null) {
            NetworkMonitor.unregister(callback);
            callback = null;
        }
    }
}
