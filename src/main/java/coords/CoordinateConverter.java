/*
 * Takes one point with its coordinate type and works out, once in the constructor, both its WGS-84
 * and its GCJ-02 position, which the getters return. BD09 input is first turned into GCJ-02. WGS84
 * input gets the offset added. Every other type, including an unknown or null one, is read as
 * GCJ-02 and gets the offset subtracted. offset gives no shift outside its longitude and latitude
 * box.
 */
package coords;

/**
 * One point given in a coordinate type ("WGS84", "GCJ02" or "BD09"), read back as WGS-84 and as
 * GCJ-02 (China's offset system, which Amap uses). Outside China the two are the same.
 */
public class CoordinateConverter {
    /**
     * Used only at the end of offset, to turn the raw shifts into degrees.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private final double latitudeWGS84;
    private final double longitudeWGS84;
    private final double latitudeGcj02;
    private final double longitudeGcj02;

    public CoordinateConverter(double latitude, double longitude, String coordType) {
        double lat = latitude;
        double lng = longitude;
        if ("BD09".equalsIgnoreCase(coordType)) {
            // BD-09 -> GCJ-02
            double x = lng - 0.0065, y = lat - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
            lng = z * Math.cos(theta);
            lat = z * Math.sin(theta);
        }
        // BD09 input falls into the else branch, already in GCJ-02 terms.
        if ("WGS84".equalsIgnoreCase(coordType)) {
            double[] offset = offset(lat, lng);
            latitudeWGS84 = lat;
            longitudeWGS84 = lng;
            latitudeGcj02 = lat + offset[0];
            longitudeGcj02 = lng + offset[1];
        } else {
            // The offset is taken at the GCJ-02 point itself, because the WGS-84 point is still
            // unknown, so the WGS-84 result is a one-step estimate and not an exact inverse.
            double[] offset = offset(lat, lng);
            latitudeGcj02 = lat;
            longitudeGcj02 = lng;
            latitudeWGS84 = lat - offset[0];
            longitudeWGS84 = lng - offset[1];
        }
    }

    /** The GCJ-02 offset {dLat, dLng} at a point; none outside China. */
    private static double[] offset(double lat, double lng) {
        // For example, Paris at lat 48.85, lng 2.35 lies west of the box, so both offsets are 0
        // and the WGS-84 fields equal the GCJ-02 fields.
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{0, 0};
        }
        // The series are centred on lng 105, lat 35; the abs keeps sqrt defined for points west of
        // that line.
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // The raw shifts are divided by radii built from A and EE at this latitude and multiplied
        // by 180/π. This gives degrees that the constructor adds or subtracts directly.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLat, dLng};
    }

    public double getLatitudeWGS84() {
        return latitudeWGS84;
    }

    public double getLongitudeWGS84() {
        return longitudeWGS84;
    }

    public double getLatitudeGcj02() {
        return latitudeGcj02;
    }

    public double getLongitudeGcj02() {
        return longitudeGcj02;
    }

    /** The point as Amap takes it (GCJ-02). */
    public com.amap.api.maps.model.LatLng getAmapLatLng() {
        // Uses the GCJ-02 pair, so a WGS84 point inside the box is placed with its offset applied.
        return new com.amap.api.maps.model.LatLng(latitudeGcj02, longitudeGcj02);
    }
}
