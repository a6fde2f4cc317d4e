package callback;

import model.LocationData;

/** The address LocationManager2 found for a saved position. */
public interface SearchResultCallback {
    void onSearchResult(LocationData locationData);
}
