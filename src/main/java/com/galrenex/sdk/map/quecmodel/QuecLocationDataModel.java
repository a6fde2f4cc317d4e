package com.galrenex.sdk.map.quecmodel;

/** A located position handed to the map's location listener. */
public class QuecLocationDataModel {
    private final double latitude;
    private final double longitude;

    public QuecLocationDataModel(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
