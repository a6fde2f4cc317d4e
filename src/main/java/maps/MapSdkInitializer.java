/*
 * Sets up the SDK for one map platform per numeric mode and keeps the platform and location
 * managers pointed at the current mode. setPrivacyMode stores the mode and then calls initSdk.
 * initSdk fully sets up a mode once, and for a mode it has seen before it only reselects it. The
 * initialized map holds shared state across calls and is never cleared.
 */
package maps;

import platform.MapPlatformManager;

import android.content.Context;

import androidx.annotation.MainThread;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.google.android.gms.maps.MapsInitializer;

import java.util.HashMap;
import java.util.Map;

import location.MapLocationManager;

public class MapSdkInitializer {

    private Context appContext;
    private Map<Integer, Boolean> initialized;
    /**
     * The field starts at 0, so a first call to setPrivacyMode(0) returns at once and sets nothing
     * up.
     */
    private int privacyMode;

    private MapSdkInitializer(Context appContext) {
        this.appContext = appContext;
        initialized = new HashMap<>();
    }
    private static volatile MapSdkInitializer instance;
    /**
     * Only the call that creates the instance stores its context; later calls ignore their
     * argument.
     */
    public static MapSdkInitializer getInstance(Context appContext) {
        if (instance == null) {
            synchronized (MapSdkInitializer.class) {
                if (instance == null) {
                    instance = new MapSdkInitializer(appContext);
                }
            }
        }
        return instance;
    }

    // 1 = Baidu, 2 = Google, 3 = AMap
    @MainThread
    protected void initSdk( int privacyMode, Context appContext) {
        // Each mode is set up at most once; a mode already recorded only reselects its
        // platform and privacy mode before returning.
        if (initialized.get(privacyMode) != null) {
            // Example: setPrivacyMode(2), then setPrivacyMode(1), then setPrivacyMode(2) again.
            // The third call returns here and skips MapsInitializer and MapLocationManager.init.
            MapPlatformManager.getInstance().setPlatform(privacyMode);
            MapLocationManager.getInstance().setPrivacyMode(getPrivacyMode());
            return;
        }

        // Values other than 1, 2 or 3 record nothing, so MapLocationManager is set up again on each
        // such call.
        if (privacyMode == 1) {
            SDKInitializer.initialize(appContext.getApplicationContext());
            SDKInitializer.setCoordType(CoordType.BD09LL);
            MapPlatformManager.getInstance().init(appContext);
            MapPlatformManager.getInstance().setPlatform(1);
            initialized.put(1, true);
        } else if (privacyMode == 2) {
            initialized.put(2, true);
            MapPlatformManager.getInstance().init(appContext);
            MapPlatformManager.getInstance().setPlatform(2);
            MapsInitializer.initialize(appContext.getApplicationContext());
        } else if (privacyMode == 3) {
            initialized.put(3, true);
            // The AMap privacy flags are set before the platform and location managers below are
            // initialized.
            com.amap.api.location.AMapLocationClient.updatePrivacyShow(appContext.getApplicationContext(), true, true);
            com.amap.api.location.AMapLocationClient.updatePrivacyAgree(appContext.getApplicationContext(), true);
            MapPlatformManager.getInstance().init(appContext);
            MapPlatformManager.getInstance().setPlatform(3);
        }

        // Every first-time mode reaches this line, including unrecognized values.
        MapLocationManager.getInstance().init(appContext);
        MapLocationManager.getInstance().setPrivacyMode(getPrivacyMode());
    }

    public int getPrivacyMode() {
        return privacyMode;
    }

    public void setPrivacyMode(int privacyMode) {
        // Repeating the current mode does nothing, so reselecting a mode needs a different mode to
        // have been set in between.
        if (privacyMode == this.privacyMode) {
            return;
        }
        // The field is assigned before initSdk so that getPrivacyMode, which initSdk passes to
        // MapLocationManager, already returns the new mode.
        this.privacyMode = privacyMode;
        initSdk(privacyMode, appContext);
    }
}
