package listener;

import java.util.List;

import model.LocationData;

/** The places a search found. */
public interface SearchListener {
    void onSearchResult(List<LocationData> results);
}
