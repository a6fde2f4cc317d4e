/*
 * Wraps the platform LocationManager with permission checks, for starting and stopping periodic
 * updates and for reading a last known fix. One static listener is registered for every update
 * request and forwards each new location to a single static callback, so a later request with a
 * non-null callback redirects updates from earlier ones. Calls made without the needed permission
 * or with a null context do nothing or return null.
 */
package util.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class LocationHelper {

    private static LocationListener listener;
    /**
     * Shared by all callers; only replaced by a non-null callback and never cleared here,
     * including by stopUpdates.
     */
    private static LocationCallback2 callback;

    static {
        listener = new LocationListenerAdapter();
    }

    /**
     * 停止更新位置信息
     */
    public static void stopUpdates(Context context) {
        if (listener != null) {
            LocationManager locationManager = getLocationManager(context);
            if (locationManager != null) {
                // Either fine or coarse permission is enough here, matching the check made when
                // requesting updates.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.removeUpdates(listener);
                }
            }
        }
    }

    /**
     * 以5秒周期请求位置更新
     */
    public static void requestLocation(Context context, String provider, LocationCallback2 callback) {
        // Passes 5000 ms as the minimum interval and 0 m as the minimum distance, so updates are
        // limited by time only.
        startLocationUpdates(context, provider, 5000, 0, callback);
    }

    /**
     * @param provider 定位模式
     * @param minTime 位置信息更新周期（单位：毫秒）
     * @param minDistance 位置变化最小距离：当位置距离变化超过此值时,将更新位置信息（单位：米）
     * @param callback 位置监听器
     */
    public static void startLocationUpdates(Context context, String provider, long minTime, float minDistance, LocationCallback2 callback) {
        // A null callback keeps whatever callback an earlier call set, so the request still
        // reports to that one.
        if (callback != null) {
            LocationHelper.callback = callback;
        }
        if (null == listener) {
            listener = new LocationListenerAdapter();
        }
        LocationManager locationManager = getLocationManager(context);
        if (locationManager == null)
            return;
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
        }
    }

    public static Location getNetworkLocation(Context context) {
        LocationManager locationManager = getLocationManager(context);
        if (locationManager == null) {
            return null;
        }
        // Only the coarse permission is checked, and only the network provider is read; a disabled
        // provider gives null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        return null;
    }

    /**
     * 获取一个最佳的位置提供者的最近更新的位置
     */
    public static Location getBestLocation(Context context, Criteria criteria) {
        LocationManager locationManager = getLocationManager(context);
        if (locationManager == null) {
            return null;
        }
        if (criteria == null) {
            criteria = new Criteria();
        }
        // Passing true limits the choice to enabled providers; a default Criteria is used when the
        // caller gives none.
        String provider = locationManager.getBestProvider(criteria, true);
        // With no enabled provider matching, it falls back to the network provider's last fix,
        // which itself can be null.
        if (TextUtils.isEmpty(provider)) {
            return getNetworkLocation(context);
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return locationManager.getLastKnownLocation(provider);
    }

    private static LocationManager getLocationManager(@NonNull Context context) {
        // Guards against a null context despite the annotation, which lets every public method
        // return early for a null context.
        if (context == null) {
            return null;
        }
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public interface LocationCallback2 {
        /**
         * 根据定位信息进行处理
         */
        public void onLocation(Location location);
    }

    private static class LocationListenerAdapter implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // Forwards to whichever callback is current when the fix arrives; status and provider
            // events below are ignored.
            if (callback != null) {
                callback.onLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
