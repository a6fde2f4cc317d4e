/*
 * Placeholder provider. initialize only keeps the context, and getMapView inflates the empty
 * layout from it. Every other method does nothing, so listeners handed to it are never called and
 * search never answers its listener.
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

import com.galrenex.sdk.map.R;
import com.galrenex.sdk.map.quecmodel.LatLngModel;

public class EmptyMapProvider implements MapProvider{
    /**
     * Null until initialize, and getMapView needs it to inflate the layout.
     */
    Context context;
    @Override
    public void initialize(Context context) {
        this.context = context;
    }

    @Override
    public void setOnMapClickListener(MapClickListener listener) {

    }

    @Override
    public void setOnMapPoiClickListener(MapPoiClickListener listener) {

    }

    @Override
    public void setQuecLocationListener(LocationListener listener) {

    }

    @Override
    public void setQuecGeoResultListener(GeoResultListener listener) {

    }

    @Override
    public void setQuecSuggestionSearchListener(SuggestionSearchListener listener) {

    }

    @Override
    public View getMapView() {
        // A new view is inflated on every call, so repeated calls return distinct View instances.
        return View.inflate(context, R.layout.quec_map_sdk_empty_layout,null);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void loadMap() {

    }

    @Override
    public void showLocation(LatLngModel latLngModel) {

    }

    @Override
    public void search(SearchConfig searchConfig, SearchListener listener) {

    }

    @Override
    public void saveValue(String key, String value) {

    }
}
