/*
 * Contract every map backend implements. initialize must run first to build the view, the
 * lifecycle calls mirror the host's, and each listener is set on its own. getMapView is generic,
 * so the caller's target type picks T through an unchecked cast. A mismatched type fails with
 * ClassCastException at the call site.
 */
package map.provider;

import listener.GeoResultListener;
import listener.LocationListener;
import listener.MapClickListener;
import listener.MapPoiClickListener;
import listener.SearchListener;
import listener.SuggestionSearchListener;
import model.SearchConfig;

import android.content.Context;
import android.view.View;

import com.galrenex.sdk.map.quecmodel.LatLngModel;

public interface MapProvider {
    void initialize(Context context);

    void setOnMapClickListener(MapClickListener listener);

    void setOnMapPoiClickListener(MapPoiClickListener listener);

    void setQuecLocationListener(LocationListener listener);

    void setQuecGeoResultListener(GeoResultListener listener);

    void setQuecSuggestionSearchListener(SuggestionSearchListener listener);

    <T extends View> T getMapView();

    void onDestroy();

    void onPause();

    void onResume();

    void loadMap();

    void showLocation(LatLngModel latLngModel);

    void search(SearchConfig searchConfig, SearchListener listener);

    void saveValue(String key, String value);
}
