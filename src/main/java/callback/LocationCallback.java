package callback;

import model.LocationData;

/** A position fix from MapLocationManager. */
public interface LocationCallback {
    void onLocationResult(LocationData locationData);
}
