/*
 * An immutable position handed to location, geocoding and search callbacks. The address may be
 * null, as it is for raw fixes.
 */
package model;

/** A position with, where known, its address. */
public class LocationData {
    private final double latitude;
    private final double longitude;
    private final String address;

    public LocationData(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        // Gives "latitude,longitude address", for example "31.2,121.5 null" when no address is
        // known.
        return latitude + "," + longitude + " " + address;
    }
}
