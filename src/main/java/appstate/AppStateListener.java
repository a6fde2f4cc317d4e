package appstate;

/**
 * Told when the app comes to the front or goes to the background.
 */
public abstract class AppStateListener {
    public void onAppForeground() {
    }

    public void onAppBackground() {
    }
}
