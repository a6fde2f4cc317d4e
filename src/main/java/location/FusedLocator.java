/*
 * Uses Google Play services' fused location provider to push positions to JavaScript as
 * "mapLocation" events, and Android's Geocoder for reverse geocoding. startUpdates checks location
 * permission and emits the last known fix once through dispatchLocation and emitLocation. When
 * scanSpan is positive, it also registers periodic updates on the main looper using the shared
 * locationRequest. isRequesting tracks whether a registration is active, so a second start removes
 * the old one first. reverseGeocode runs synchronously on the calling thread and settles its
 * promise before returning.
 */
package location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import maputils.EventEmitter;

import java.io.IOException;
import java.util.List;

public class FusedLocator {
    /**
     * Update interval in milliseconds; zero or less makes startUpdates skip periodic updates and
     * only emit the last known fix.
     */
    int scanSpan = 8000;
    private LocationCallback locationCallback;
    private FusedLocationProviderClient locationClient;
    private LocationRequest locationRequest;
    /**
     * True from a successful startUpdates until stopUpdates.
     */
    private boolean isRequesting;
    private Promise promise;
    private ReactApplicationContext reactContext;

    public FusedLocator(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
        initClients();
    }

    private void emitLocation(Location location) {
        // getLastLocation can succeed with null when no fix is cached, and nothing is emitted
        // then.
        if (location == null) return;

        WritableMap map = Arguments.createMap();
        map.putDouble("latitude", location.getLatitude());
        map.putDouble("longitude", location.getLongitude());
        EventEmitter.emit(reactContext, "mapLocation", map);
    }

    private void initClients() {
        locationClient = LocationServices.getFusedLocationProviderClient(reactContext);
        locationCallback = new LocationCallback() {
        };
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(scanSpan);
        locationRequest.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
    }

    public void stopUpdates() {
        locationClient.removeLocationUpdates(locationCallback);
        isRequesting = false;
    }

    public void startUpdates() {
        // Proceeds if either fine or coarse permission is granted; with neither it returns
        // silently and isRequesting keeps its value.
        if (ContextCompat.checkSelfPermission(reactContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(reactContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Removes any earlier registration before requesting again, so the same callback is not
        // left registered twice.
        if (isRequesting) stopUpdates();
        isRequesting = true;

        locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        dispatchLocation(FusedLocator.this, location);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        e.printStackTrace();
                    }
                });
        if (scanSpan > 0) {
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        }
    }

    static void dispatchLocation(FusedLocator locator, Location location) {
        locator.emitLocation(location);
    }

    public void stopIfStarted() {
        if (locationClient != null) stopUpdates();
    }

    public void setScanSpan(ReadableMap option) {
        if (option.hasKey("scanSpan")) {
            scanSpan = option.getInt("scanSpan");
        }
        // Without a scanSpan key the current value is reapplied; the interval reaches the provider
        // only when startUpdates next calls requestLocationUpdates, e.g. setScanSpan({scanSpan:
        // 2000}) followed by startUpdates.
        locationRequest.setInterval(scanSpan);
    }

    public void reverseGeocode(double latitude, double longitude, Promise promise) {
        this.promise = promise;
        // Geocoder.getFromLocation blocks during the lookup, so the promise is settled before this
        // method returns.
        Geocoder geocoder = new Geocoder(reactContext);
        try {
            // Asks for at most one address; a null or empty list rejects with code -1.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.size() == 0) {
                this.promise.reject("-1", "未找到相应地址");
                return;
            }

            WritableMap result = Arguments.createMap();
            Address addressInfo = addresses.get(0);
            result.putDouble("longitude", addressInfo.getLongitude());
            result.putDouble("latitude", addressInfo.getLatitude());

            StringBuffer addressBuffer = new StringBuffer();
            // Lines are joined with no separator, so lines "A" and "B" give "AB"; with no lines
            // the max index is -1 and the address is an empty string.
            for (int maxIdx = 0; maxIdx <= addressInfo.getMaxAddressLineIndex(); maxIdx++) {
                addressBuffer.append(addressInfo.getAddressLine(maxIdx));
            }
            result.putString("address", addressBuffer.toString());
            // Android fields are mapped onto the keys the other locators use: the postal code
            // fills adCode, the thoroughfare fills district and the sub-thoroughfare fills street.
            result.putString("adCode", addressInfo.getPostalCode());
            result.putString("city", addressInfo.getLocality());
            result.putString("country", addressInfo.getCountryName());
            result.putString("province", addressInfo.getAdminArea());
            result.putString("district", addressInfo.getThoroughfare());
            result.putString("street", addressInfo.getSubThoroughfare());
            result.putString("countryCode", addressInfo.getCountryCode());

            this.promise.resolve(result);
        } catch (IOException e) {
            e.printStackTrace();
            this.promise.reject("-1", e.getMessage());
        }
    }
}
