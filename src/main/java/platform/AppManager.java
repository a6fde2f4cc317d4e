package platform;

import android.content.Context;

/**
 * The map platform the app uses: 1 Baidu, 2 Google, 3 AMap.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private Context context;
    private int platform;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    public Context getContext() {
        return context;
    }
}
