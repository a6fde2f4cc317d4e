package privacy;

import android.content.Context;

import router.ActivityRouter;

/** The upgrade row of the settings: opens the list of devices waiting for an upgrade. */
public final class UpgradeDeviceListNavigator {
    public static final UpgradeDeviceListNavigator INSTANCE = new UpgradeDeviceListNavigator();

    private UpgradeDeviceListNavigator() {
    }

    public void openPrivacy(Context context) {
        ActivityRouter.getInstance().navigate(context, "quec_ota_wait_upgrade_device_list_activity", (android.os.Bundle) null);
    }
}
