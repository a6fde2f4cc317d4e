package home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.oem.config.QuecOemAppConfig;

import java.util.List;

import device.DeviceDialogFactory;
import devicemenu.DeviceMenu;
import devicemenu.SelectedNumberCallback;

import family.FamilyPageProvider;
import router.ActivityRouter;

/**
 * The home tab's pages, by the routes the home page module registers. While that module registers
 * none, the OEM home mode shows the family module's home pages directly; otherwise null.
 */
public class HomeFragmentProvider {
    public static final String HOME_FRAGMENT_ROUTE = "quec_home_page_fragment";
    public static final String HOME_GUEST_FRAGMENT_ROUTE = "quec_home_page_guest_fragment";

    private static final HomeFragmentProvider INSTANCE = new HomeFragmentProvider();

    public static HomeFragmentProvider getInstance() {
        return INSTANCE;
    }

    public Fragment getHomeFragment(Activity activity, Bundle bundle) {
        Fragment fragment = ActivityRouter.getInstance().getFragment(activity, HOME_FRAGMENT_ROUTE, bundle);
        if (fragment == null && QuecOemAppConfig.INSTANCE.getBusiness().isHomeMode()) {
            fragment = FamilyPageProvider.getInstance().getFamilyFragment(activity, bundle);
        }
        return fragment;
    }

    public Fragment getHomeGuestFragment(Activity activity) {
        Fragment fragment = ActivityRouter.getInstance().getFragment(activity, HOME_GUEST_FRAGMENT_ROUTE, new Bundle());
        if (fragment == null && QuecOemAppConfig.INSTANCE.getBusiness().isHomeMode()) {
            fragment = FamilyPageProvider.getInstance().getFamilyGuestFragment(activity);
        }
        return fragment;
    }

    /** The plain device list's select-mode action menu (share, rename, delete). */
    public DeviceMenu createSelectedDeviceBar(Context context, List<DeviceModel> devices) {
        return new DeviceDialogFactory().createDeviceMenuPopup(context, devices);
    }

    /** The plain device list's selected-count bar. */
    public SelectedNumberCallback createSelectedCountBar(Context context) {
        return new DeviceDialogFactory().createNumberPopup(context);
    }
}
