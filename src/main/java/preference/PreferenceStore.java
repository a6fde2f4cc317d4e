/*
 * Caches one store per preferences name in a static map, each wrapping the app's SharedPreferences
 * file of that name. All the static factories resolve through getInstance(String), and those
 * taking no name use "default". Reads go through getAll and check the type before returning.
 * Writes go through typed editor calls and are applied asynchronously.
 */
package preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrenex.basic.common.base.QuecBaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-value store of the app, one per name. Backed by SharedPreferences: MMKV needs its native
 * library, which only exists for Android ABIs.
 */
public class PreferenceStore {
    private static final String DEFAULT_NAME = "default";
    /**
     * Access goes through the synchronized getInstance. The same name always returns the same
     * object, and each name gets its own.
     */
    private static final Map<String, PreferenceStore> stores = new HashMap<>();

    private final SharedPreferences prefs;

    private PreferenceStore(String name) {
        // QuecBaseApp's instance must already exist when a name is first looked up.
        prefs = QuecBaseApp.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(String name) {
        PreferenceStore store = stores.get(name);
        if (store == null) {
            store = new PreferenceStore(name);
            stores.put(name, store);
        }
        return store;
    }

    public static PreferenceStore getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static PreferenceStore getDefault() {
        return getInstance();
    }

    public static PreferenceStore instance() {
        return getInstance();
    }

    public static PreferenceStore store() {
        return getInstance();
    }

    public static PreferenceStore getEditor() {
        return getInstance();
    }

    public static PreferenceStore getStore(String name) {
        return getInstance(name);
    }

    /**
     * The stored value, or def when the key is missing or holds another type than def.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) {
        // Reads the raw entry from getAll, so a type mismatch returns def instead of throwing from
        // a typed getter.
        Object value = prefs.getAll().get(key);
        // Example: put("k", 5) stores an Integer. get("k", 0L) then returns 0L because Long is not
        // Integer, while get("k", 0) returns 5. With a null def, any stored value is returned
        // unchecked, and a wrong T fails at the caller's cast.
        if (value == null || (def != null && !def.getClass().isInstance(value))) {
            return def;
        }
        return (T) value;
    }

    public <T> T getValue(String key, T def) {
        return get(key, def);
    }

    public Object getAny(String key, Object def) {
        return get(key, def);
    }

    public Number getNumber(String key, Number def) {
        return get(key, def);
    }

    public String getString(String key, String def) {
        Object value = prefs.getAll().get(key);
        // Anything that is not a String returns def rather than its text. For example, a value
        // stored with put("k", 3) reads back as def.
        return value instanceof String ? (String) value : def;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Stores String, Boolean, Integer, Long and Float as such, other values as their text; null
     * removes the key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null value removes the key instead of storing a null.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Double and other types are kept as their text. For example, put("k", 1.5d) stores
            // "1.5", so get("k", 0.5d) returns 0.5 and getString("k", null) returns "1.5".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /** Empties the store of the given name. */
    public void clear(String name) {
        // Clears the store of the given name, which need not be this one. The store is created and
        // cached if it was not cached yet.
        getInstance(name).prefs.edit().clear().apply();
    }

    public String[] allKeys() {
        // Includes keys of every value type, and returns an empty array for an empty store.
        return prefs.getAll().keySet().toArray(new String[0]);
    }
}
