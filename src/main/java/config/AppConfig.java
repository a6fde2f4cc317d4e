package config;

import preference.PreferenceStore;

/** App settings the device service signs its requests with. */
public final class AppConfig {

    private static final String KEY_SECRET = "userDomainSecret";

    private AppConfig() {
    }

    /** The user domain's secret (empty until one is stored). */
    public static String getSecret() {
        return PreferenceStore.getInstance().getString(KEY_SECRET, "");
    }
}
