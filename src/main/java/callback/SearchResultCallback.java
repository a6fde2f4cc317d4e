package callback;

import model.LocationData;

/** The address MapLocationManager found for a saved position. */
public interface SearchResultCallback {
    void onSearchResult(LocationData locationData);
}
