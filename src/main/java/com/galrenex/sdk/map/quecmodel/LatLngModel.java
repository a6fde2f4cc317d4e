/*
 * Keeps a WGS-84 position and gives it in three systems: the stored values as given, GCJ-02
 * through the CoordinateConverter built once in the constructor, and BD-09 computed on each call
 * from the GCJ-02 values.
 */
package com.galrenex.sdk.map.quecmodel;

import coords.CoordinateConverter;

/**
 * A WGS-84 position, also read as GCJ-02 (Amap) and BD-09 (Baidu).
 */
public class LatLngModel {
    private final double latitude;
    private final double longitude;
    private final CoordinateConverter converter;

    public LatLngModel(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        converter = new CoordinateConverter(latitude, longitude, "WGS84");
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitudeGcj02() {
        return converter.getLatitudeGcj02();
    }

    public double getLongitudeGcj02() {
        return converter.getLongitudeGcj02();
    }

    public double getLatitudeBd09() {
        return bd09()[0];
    }

    public double getLongitudeBd09() {
        return bd09()[1];
    }

    /** GCJ-02 -> BD-09. */
    private double[] bd09() {
        // Takes the GCJ-02 longitude as x and latitude as y and returns {latitude, longitude}.
        // Each BD-09 getter reruns the whole transform and keeps one index.
        double x = getLongitudeGcj02(), y = getLatitudeGcj02();
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
