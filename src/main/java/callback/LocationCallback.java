package callback;

import model.LocationData;

/** A position fix from LocationManager2. */
public interface LocationCallback {
    void onLocationResult(LocationData locationData);
}
