package overlay;

/** Told when an overlay covers the home page and when it goes away. */
public interface OverlayStateListener {
    void onShow();

    void onDismiss();
}
