/*
 * Hosts a Google MapView whose GoogleMap is reached only through getMapAsync callbacks. initialize
 * installs tap and POI handlers once the map is ready, and showLocation queues a
 * MarkerOnReadyCallback for each marker. Coordinates pass between the map and the listeners
 * unconverted. With MapLocationManager it registers only a geocoding callback, which onDestroy
 * removes.
 */
package map.provider;

import platform.MapPlatformManager;
import location.MapLocationManager;
import callback.SearchResultCallback;
import listener.GeoResultListener;
import listener.LocationListener;
import listener.MapClickListener;
import listener.MapPoiClickListener;
import listener.SearchListener;
import listener.SuggestionSearchListener;
import model.SearchConfig;

import android.content.Context;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.galrenex.sdk.map.quecmodel.LatLngModel;

/**
 * Google-backed provider. Searching, stored values and locating go to the shared MapPlatformManager and
 * MapLocationManager singletons, not to the Google map.
 */
public class GoogleMapProvider implements MapProvider {

    /**
     * Null until initialize. Lifecycle methods, loadMap and showLocation all dereference it.
     */
    private MapView mapView = null;
    private MapClickListener mapClickListener;
    private MapPoiClickListener poiClickListener;
    private LocationListener locationListener;
    private GeoResultListener geoResultListener;
    private SuggestionSearchListener suggestionSearchListener;
    private SearchResultCallback searchResultCallback;
    private BitmapDescriptor markerIcon = null;

    @Override
    public void search(SearchConfig searchConfig, SearchListener listener) {
        MapPlatformManager.getInstance().search(searchConfig, listener);
    }

    public void stopLocating() {
        MapLocationManager.getInstance().stopLocating();
    }

    @Override
    public void saveValue(String key, String value) {
        MapPlatformManager.getInstance().putValue(key, value);
    }


    @Override
    public void initialize(Context context) {
        mapView = new MapView(context);
        mapView.onCreate(null);
        // Handlers are attached only when the map becomes ready, so taps made before then are not
        // delivered. The listener fields are read at tap time.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
                googleMap.setOnMapClickListener(latLng -> {
                    if (mapClickListener != null) {
                        mapClickListener.onMapClick(new LatLngModel(latLng.latitude, latLng.longitude));
                    }
                });
                googleMap.setOnPoiClickListener(poi -> {
                    if (poiClickListener != null) {
                        poiClickListener.onPoiClick(poi.name, new LatLngModel(poi.latLng.latitude, poi.latLng.longitude));
                    }
                });
            }

        });
        // Kept so onDestroy can remove this same lambda instance.
        MapLocationManager.getInstance().setSearchResultCallback(searchResultCallback = location -> {
            if (geoResultListener != null) {
                geoResultListener.onGeoResult(location);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Locating is stopped here too, because MapLocationManager is shared and is not torn down
        // with this view.
        mapView.onDestroy();
        stopLocating();
        // Null goes in the location-callback slot because this provider never registers one.
        MapLocationManager.getInstance().removeCallbacks(null, searchResultCallback);
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public MapView getMapView() {
        return mapView;
    }

    @Override
    public void loadMap() {
        // Requests the map with a callback that does nothing. Unlike the other map providers, this
        // starts no locating.
        mapView.getMapAsync(new NoOpMapReadyCallback());
    }

    @Override
    public void setOnMapClickListener(MapClickListener listener) {
        this.mapClickListener = listener;
    }

    @Override
    public void setOnMapPoiClickListener(MapPoiClickListener listener) {
        this.poiClickListener = listener;
    }

    @Override
    public void setQuecLocationListener(LocationListener listener) {
        this.locationListener = listener;
    }

    @Override
    public void setQuecGeoResultListener(GeoResultListener listener) {
        this.geoResultListener = listener;
    }

    @Override
    public void setQuecSuggestionSearchListener(SuggestionSearchListener listener) {
        this.suggestionSearchListener = listener;
    }

    @Override
    public void showLocation(LatLngModel model) {
        // Each call queues its own MarkerOnReadyCallback. When the map is available, that callback
        // clears it and places a default marker at the model's plain latitude and longitude.
        mapView.getMapAsync(new MarkerOnReadyCallback(this, model));
    }
}
