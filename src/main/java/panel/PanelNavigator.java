package panel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.galrenex.business.device.panel.api.entity.QuecDevicePanelInfo;
import com.galrenex.business.panel.ui.QuecRNFragment;

import org.greenrobot.eventbus.EventBus;

import preference.PreferenceStore;
import router.ActivityRouter;

/**
 * Entry to the device panel module: its fragment and screen by route, events to open panels, and
 * the device the main screen's panel tab shows.
 */
public class PanelNavigator {
    /** Routes the panel module registers. */
    public static final String PANEL_FRAGMENT_ROUTE = "quec_device_panel_fragment";
    public static final String PANEL_ACTIVITY_ROUTE = "quec_device_panel_activity";
    private static final String KEY_CURRENT_DEVICE = "quec_panel_current_device";

    private static final PanelNavigator INSTANCE = new PanelNavigator();

    private String device;

    public static PanelNavigator getInstance() {
        return INSTANCE;
    }

    /** The panel fragment for the bundle ("device_panel_mode", "device_panel_info"), or null. */
    public Fragment getPanelFragment(Activity activity, Bundle bundle) {
        return ActivityRouter.getInstance().getFragment(activity, PANEL_FRAGMENT_ROUTE, bundle);
    }

    /** Opens the panel screen for a device given as its model's JSON. */
    public void openPanel(Context context, String device) {
        QuecDevicePanelInfo info = new QuecDevicePanelInfo();
        info.setDevice(device);
        Bundle bundle = new Bundle();
        bundle.putInt("device_panel_mode", 2);
        bundle.putSerializable("device_panel_info", info);
        ActivityRouter.getInstance().navigate(context, PANEL_ACTIVITY_ROUTE, bundle);
    }

    /** Opens the panel screen for the given panel info (a configured panel id and its extra props). */
    public void openPanel(Context context, QuecDevicePanelInfo info) {
        Bundle bundle = new Bundle();
        bundle.putInt("device_panel_mode", 2);
        bundle.putSerializable("device_panel_info", info);
        ActivityRouter.getInstance().navigate(context, PANEL_ACTIVITY_ROUTE, bundle);
    }

    /** The panel fragment for the panel screen's extras. */
    public Fragment createFragment(Activity activity, Bundle bundle) {
        return QuecRNFragment.Companion.newInstance(activity, bundle);
    }

    /** The open panel's device (model JSON), as the panel's initial properties give it. */
    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /** Hands the panel's language texts to the open panels. */
    public void publishEvent(Context context, Object event) {
        dispatch(context, event);
    }

    public void navigate(Activity activity, QuecDevicePanelInfo info) {
        openPanel(activity, info);
    }

    /** Forgets the open panel's device (on logout). */
    public void clearPanels() {
        clearCurrentDevice();
    }

    /** Hands an event to the open panels. */
    public void dispatch(Context context, Object event) {
        EventBus.getDefault().post(event);
    }

    public void postDeviceInfoEvent(Context context, Object event) {
        dispatch(context, event);
    }

    /** Remembers the device (model JSON) the panel tab shows. */
    public void saveCurrentDevice(String device) {
        PreferenceStore.getInstance().putString(KEY_CURRENT_DEVICE, device);
    }

    /** The saved device's JSON, or null. */
    public String getCurrentDevice() {
        String device = PreferenceStore.getInstance().getString(KEY_CURRENT_DEVICE, null);
        return TextUtils.isEmpty(device) ? null : device;
    }

    public void clearCurrentDevice() {
        PreferenceStore.getInstance().remove(KEY_CURRENT_DEVICE);
    }
}
