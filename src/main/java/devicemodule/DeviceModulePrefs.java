/*
 * Wraps one private SharedPreferences file for boolean settings, with both the preferences and a
 * single editor kept in static fields. init must run before getBoolean or putBoolean, because
 * until then both fields are null and those calls fail with a NullPointerException.
 */
package devicemodule;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class DeviceModulePrefs {

    private static SharedPreferences prefs;
    private static DeviceModulePrefs instance;

    private static SharedPreferences.Editor editor;

    public static void init(Application application) {
        if (prefs == null) {
            prefs = application.getSharedPreferences("quec_device_module_sp", Context.MODE_PRIVATE);
        }
        // This runs on every init call, so a repeated init keeps the first preferences but
        // replaces the shared editor.
        editor = prefs.edit();
    }

    public synchronized static DeviceModulePrefs getInstance() {
        if (instance == null) {
            instance = new DeviceModulePrefs();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit writes synchronously and returns false if storing failed.
        return editor.commit();
    }

}
