package maputils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * Distances and points along the way between two positions, arguments as (lng0, lat0, lng1, lat1).
 */
public class GeoCalculator {
    private static final double EARTH_RADIUS = 6378137.0;

    /** Great-circle distance in metres. */
    public static double distance(double lng0, double lat0, double lng1, double lat1) {
        double dLat = Math.toRadians(lat1 - lat0);
        double dLng = Math.toRadians(lng1 - lng0);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat0)) * Math.cos(Math.toRadians(lat1)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }

    /** The point a fraction of the way from the first to the second, as {latitude, longitude}. */
    public static WritableMap interpolate(double lng0, double lat0, double lng1, double lat1, double fraction) {
        WritableMap point = Arguments.createMap();
        point.putDouble("latitude", lat0 + (lat1 - lat0) * fraction);
        point.putDouble("longitude", lng0 + (lng1 - lng0) * fraction);
        return point;
    }
}
