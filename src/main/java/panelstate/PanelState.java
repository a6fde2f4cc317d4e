package panelstate;

/**
 * Whether a device panel is on screen; the panel sets it, the main screen reads it.
 */
public class PanelState {
    public static final PanelState instance = new PanelState();

    private volatile boolean panelShown;

    public boolean isPanelShown() {
        return panelShown;
    }

    public void setPanelShown(boolean panelShown) {
        this.panelShown = panelShown;
    }
}
