/*
 * Hands out the family module's home and guest fragments by asking ActivityRouter for the two
 * fixed routes below; the singleton keeps no state. The home page passes the caller's bundle
 * through unchanged, while the guest page always gets a fresh empty Bundle.
 */
package family;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import router.ActivityRouter;

/**
 * The family module's home pages, by the routes QuecFamilyRegister registers; null while none is.
 */
public class FamilyPageProvider {
    public static final String FAMILY_FRAGMENT_ROUTE = "quec_family_fragment";
    public static final String FAMILY_GUEST_FRAGMENT_ROUTE = "quec_family_guest_fragment";

    private static final FamilyPageProvider INSTANCE = new FamilyPageProvider();

    public static FamilyPageProvider getInstance() {
        return INSTANCE;
    }

    public Fragment getFamilyFragment(Context context, Bundle bundle) {
        return ActivityRouter.getInstance().getFragment(context, FAMILY_FRAGMENT_ROUTE, bundle);
    }

    public Fragment getFamilyGuestFragment(Context context) {
        return ActivityRouter.getInstance().getFragment(context, FAMILY_GUEST_FRAGMENT_ROUTE, new Bundle());
    }
}
