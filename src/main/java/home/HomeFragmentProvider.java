package home;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import router.ActivityRouter;

/**
 * The home tab's pages, by the routes the home page module registers; null while none is.
 */
public class HomeFragmentProvider {
    public static final String HOME_FRAGMENT_ROUTE = "quec_home_page_fragment";
    public static final String HOME_GUEST_FRAGMENT_ROUTE = "quec_home_page_guest_fragment";

    private static final HomeFragmentProvider INSTANCE = new HomeFragmentProvider();

    public static HomeFragmentProvider getInstance() {
        return INSTANCE;
    }

    public Fragment getHomeFragment(Activity activity, Bundle bundle) {
        return ActivityRouter.getInstance().getFragment(activity, HOME_FRAGMENT_ROUTE, bundle);
    }

    public Fragment getHomeGuestFragment(Activity activity) {
        return ActivityRouter.getInstance().getFragment(activity, HOME_GUEST_FRAGMENT_ROUTE, new Bundle());
    }
}
