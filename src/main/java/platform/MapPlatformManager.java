/*
 * Process-wide singleton that holds the application context, a platform code and a single
 * suggestion callback. init must run before putValue, getValue or search, because those use the
 * context field, which is null until init is called. setPlatform decides which provider
 * createMapProvider builds. search runs the Android Geocoder on a new thread and reports to both
 * the listener passed in and the shared callback.
 */
package platform;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import callback.SuggestionCallback;
import listener.SearchListener;
import model.LocationData;
import model.SearchConfig;
import model.SuggestionResult;

/**
 * The map platform the app uses: 1 Baidu, 2 Google, 3 AMap.
 */
public class MapPlatformManager {
    private static final MapPlatformManager INSTANCE = new MapPlatformManager();

    private Context context;
    /**
     * Starts at 0, so createMapProvider returns the empty provider until setPlatform is called.
     */
    private int platform;
    /**
     * Holds only one callback. Setting a new one replaces the previous one.
     */
    private SuggestionCallback suggestionCallback;

    public static MapPlatformManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton holds no Activity passed to init.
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

    /** The map provider of the platform in use: Baidu, Google, AMap, or none. */
    public map.provider.MapProvider createMapProvider() {
        // Any code other than 1 to 3, including the initial 0, falls through to EmptyMapProvider.
        // Each call builds a new provider.
        switch (platform) {
            case 1:
                return new map.provider.BaiduMapProvider();
            case 2:
                return new map.provider.GoogleMapProvider();
            case 3:
                return new map.provider.AMapProvider();
            default:
                return new map.provider.EmptyMapProvider();
        }
    }

    public void setSuggestionCallback(SuggestionCallback callback) {
        this.suggestionCallback = callback;
    }

    public void removeSuggestionCallback(SuggestionCallback callback) {
        // Clears the callback only when the same instance is passed, compared by reference. A
        // screen removing its own stale callback therefore cannot drop one that a newer screen has
        // set.
        if (suggestionCallback == callback) suggestionCallback = null;
    }

    /** Keeps a value in the map's settings. */
    public void putValue(String key, String value) {
        // Writes with apply, which is asynchronous. getValue reads the same preferences file.
        context.getSharedPreferences("quec_map", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getValue(String key) {
        return context.getSharedPreferences("quec_map", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Looks the keyword up with the platform geocoder on a worker thread: the places go to the
     * listener, their names to the suggestion callback.
     */
    public void search(SearchConfig config, SearchListener listener) {
        // Every call starts its own thread, and both callbacks run on it rather than on the main
        // thread. Receivers must post any UI work themselves.
        new Thread(() -> {
            List<LocationData> results = new ArrayList<>();
            List<String> names = new ArrayList<>();
            try {
                List<Address> found = new Geocoder(context).getFromLocationName(config.getKeyword(), config.getMaxResults());
                if (found != null) {
                    for (Address a : found) {
                        // Prefers the first address line. getMaxAddressLineIndex is -1 when an
                        // address has no lines, and the feature name is used instead; that name
                        // may be null.
                        String name = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName();
                        results.add(new LocationData(a.getLatitude(), a.getLongitude(), name));
                        names.add(name);
                    }
                }
            } catch (Exception e) {
                // On any exception, such as a geocoder IOException, the callback gets error code
                // "-1" and the listener an empty list. The suggestion result is not sent in this
                // case.
                if (suggestionCallback != null) {
                    suggestionCallback.onSuggestionError("-1", e.getMessage());
                }
                if (listener != null) {
                    listener.onSearchResult(new ArrayList<>());
                }
                return;
            }
            // A search with no matches still delivers empty lists to both receivers. The callback
            // field is read at delivery time, so it may have been replaced or removed while the
            // search ran.
            if (listener != null) {
                listener.onSearchResult(results);
            }
            if (suggestionCallback != null) {
                suggestionCallback.onSuggestionResult(new SuggestionResult(config.getKeyword(), names));
            }
        }).start();
    }
}
