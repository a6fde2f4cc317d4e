package service;

import android.content.Context;

import com.galrenex.business.panel.ui.QuecRNActivity;
import com.galrenex.business.panel.ui.QuecRNFragment;

import panel.PanelNavigator;
import router.ActivityRouter;

/**
 * The device panel module's service ("quec_device_panel_service"): on creation it registers the
 * panel screen and the panel fragment under the routes PanelNavigator opens.
 */
public class DevicePanelService implements ConnectStateListener {
    @Override
    public void init(Context context) {
        ActivityRouter.getInstance().register(PanelNavigator.PANEL_ACTIVITY_ROUTE, QuecRNActivity.class);
        ActivityRouter.getInstance().registerFragment(PanelNavigator.PANEL_FRAGMENT_ROUTE, QuecRNFragment.class);
    }
}
