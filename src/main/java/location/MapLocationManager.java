/*
 * Holds app-wide location state: an application context, the map privacy mode and two callbacks
 * that a map screen sets. startLocating registers one listener with the platform LocationManager,
 * which turns each fix into a LocationData without an address for the location callback;
 * stopLocating removes that same listener. saveLocation writes the position to the "quec_map"
 * preferences, then reverse-geocodes it on a new thread for the search result callback. init must
 * run before startLocating or saveLocation, because both use the stored context.
 */
package location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

import callback.LocationCallback;
import callback.SearchResultCallback;
import model.LocationData;

/**
 * The location source matching the map platform (the privacy mode): 1 Baidu, 2 Google's fused
 * location, 3 AMap.
 */
public class MapLocationManager {
    /**
     * One shared instance, so every caller sees the same context, mode and callbacks.
     */
    private static final MapLocationManager INSTANCE = new MapLocationManager();

    private Context context;
    private int privacyMode;
    private LocationCallback locationCallback;
    private SearchResultCallback searchResultCallback;
    /**
     * A single listener object lets removeUpdates match the registration. It reads
     * locationCallback at each fix, so a fix that arrives while no callback is set is dropped.
     */
    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (locationCallback != null) {
                locationCallback.onLocationResult(new LocationData(location.getLatitude(), location.getLongitude(), null));
            }
        }
    };

    public static MapLocationManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeping the application context stops the singleton from holding on to a screen's
        // context.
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

    public void setLocationCallback(LocationCallback callback) {
        this.locationCallback = callback;
    }

    public void setSearchResultCallback(SearchResultCallback callback) {
        this.searchResultCallback = callback;
    }

    /** Clears the callbacks that are still the given ones; a map set up since keeps its own. */
    public void removeCallbacks(LocationCallback location, SearchResultCallback search) {
        // Compared by identity: if a newer map has set its own callback, the old screen's removal
        // leaves it in place.
        if (locationCallback == location) locationCallback = null;
        if (searchResultCallback == search) searchResultCallback = null;
    }

    /** Asks the system for position fixes (network, else GPS); they go to the location callback. */
    @SuppressLint("MissingPermission")
    public void startLocating() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        // A 2000 ms minimum interval with a 0 m minimum distance gives a fix at most every 2 s,
        // however little the device moves. Fixes are delivered on the main looper.
        manager.requestLocationUpdates(provider, 2000, 0, fixListener, Looper.getMainLooper());
    }

    public void stopLocating() {
        // This guard lets stopLocating run before init without failing.
        if (context != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(fixListener);
        }
    }

    /** Keeps the position as the chosen one and looks up its address for the search result callback. */
    public void saveLocation(double latitude, double longitude) {
        // Stored as strings, since SharedPreferences has no double type. apply writes in the
        // background.
        context.getSharedPreferences("quec_map", Context.MODE_PRIVATE).edit()
                .putString("latitude", String.valueOf(latitude)).putString("longitude", String.valueOf(longitude)).apply();
        // Geocoder lookups block, so they run off the calling thread. The callback is then called
        // on this new thread, not on the main thread.
        new Thread(() -> {
            String address = null;
            try {
                // Asks for one result at most and uses its first address line.
                List<Address> found = new Geocoder(context).getFromLocation(latitude, longitude, 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0).getAddressLine(0);
                }
            } catch (Exception ignored) {
            }
            // The callback is read only when the lookup ends, so one set in the meantime receives
            // the result. If the lookup throws or finds nothing, the result still goes out with a
            // null address.
            if (searchResultCallback != null) {
                searchResultCallback.onSearchResult(new LocationData(latitude, longitude, address));
            }
        }).start();
    }
}
