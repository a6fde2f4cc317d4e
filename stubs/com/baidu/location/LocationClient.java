// Stand-in for the Baidu location SDK's LocationClient (not served): fixes come from Android's LocationManager (GPS, else network), so Robolectric's ShadowLocationManager feeds them.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes Android LocationManager fixes to each registered listener as BDLocation without
 * conversion, whereas the Baidu SDK locates by itself and gives fixes in the set coordinate type.
 */
public class LocationClient {
    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(new BDLocation(location.getLatitude(), location.getLongitude()));
            }
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /** Gives the last known fix, then updates every scan span (once when the span is 0). */
    @SuppressLint("MissingPermission")
    public void start() {
        String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        started = true;
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) androidListener.onLocationChanged(last);
        // Any span above zero starts repeated updates here, whereas the Baidu SDK locates only
        // once for spans under 1000 ms.
        if (option.scanSpan > 0) {
            locationManager.requestLocationUpdates(provider, option.scanSpan, 0f, androidListener, Looper.getMainLooper());
        }
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(androidListener);
    }
}
