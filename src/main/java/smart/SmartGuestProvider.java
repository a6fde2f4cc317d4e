package smart;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import router.ActivityRouter;

/**
 * The scenes tab's page for guests, by the route the scene module registers; null while none is.
 */
public class SmartGuestProvider {
    public static final String SMART_GUEST_FRAGMENT_ROUTE = "QUEC_SCENEINTELLIGENCE_GUEST_FRAGMENT";

    private static final SmartGuestProvider INSTANCE = new SmartGuestProvider();

    public static SmartGuestProvider getInstance() {
        return INSTANCE;
    }

    public Fragment getSmartGuestFragment(Activity activity) {
        return ActivityRouter.getInstance().getFragment(activity, SMART_GUEST_FRAGMENT_ROUTE, new Bundle());
    }
}
