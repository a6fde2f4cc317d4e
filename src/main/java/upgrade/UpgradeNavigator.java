package upgrade;

import android.app.Activity;

import router.ActivityRouter;

/**
 * Opens the app's own upgrade page (the "about" page of the personal centre, which checks the app
 * version), for panels that need a newer app.
 */
public class UpgradeNavigator {
    private static final UpgradeNavigator INSTANCE = new UpgradeNavigator();

    public static UpgradeNavigator getInstance() {
        return INSTANCE;
    }

    public void openUpgradePage(Activity activity) {
        ActivityRouter.getInstance().navigate(activity, "personal_center_about_us", (android.os.Bundle) null);
    }
}
