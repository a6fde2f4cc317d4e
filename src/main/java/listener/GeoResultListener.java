package listener;

import model.LocationData;

/** The address found for a saved position. */
public interface GeoResultListener {
    void onGeoResult(LocationData location);
}
