package location;

import android.content.Context;

/**
 * The location source matching the map platform (the privacy mode): 1 Baidu, 2 Google's fused
 * location, 3 AMap.
 */
public class LocationManager2 {
    private static final LocationManager2 INSTANCE = new LocationManager2();

    private Context context;
    private int privacyMode;

    public static LocationManager2 getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setPrivacyMode(int privacyMode) {
        this.privacyMode = privacyMode;
    }

    public int getPrivacyMode() {
        return privacyMode;
    }

    public Context getContext() {
        return context;
    }
}
