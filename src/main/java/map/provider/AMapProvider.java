/*
 * Wraps an AMap MapView behind MapProvider. initialize builds the view. It turns on the night
 * style in dark mode, prepares the marker icon and camera, and registers callbacks with the shared
 * MapLocationManager and MapPlatformManager singletons. Map and POI taps are converted from GCJ-02
 * to WGS-84 before they reach the listeners, while markers are placed from a model's GCJ-02
 * getters. Listener fields are read as each event arrives, so the setters work before or after
 * initialize. loadMap starts locating. The first non-null fix that arrives while a location
 * listener is set stops locating, notifies the listener and moves the marker there.
 */
package map.provider;

import platform.MapPlatformManager;
import location.MapLocationManager;
import callback.LocationCallback;
import callback.SearchResultCallback;
import callback.SuggestionCallback;
import listener.GeoResultListener;
import listener.LocationListener;
import listener.MapClickListener;
import listener.MapPoiClickListener;
import listener.SearchListener;
import listener.SuggestionSearchListener;
import model.LocationData;
import model.SearchConfig;
import model.SuggestionResult;
import util.MarkerBitmaps;

import android.content.Context;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.map.quecmodel.LatLngModel;
import com.galrenex.sdk.map.quecmodel.QuecLocationDataModel;

public class AMapProvider implements MapProvider {

    /**
     * Null until initialize runs. onPause, onResume, onDestroy, moveToLocation and showLocation
     * use it or aMap, so they must follow initialize.
     */
    private MapView mapView;
    private AMap aMap;
    /**
     * Built once in initialize and reused for every marker this class adds.
     */
    private BitmapDescriptor markerIcon;
    private MapClickListener mapClickListener;
    private MapPoiClickListener poiClickListener;
    private LocationListener locationListener;
    private GeoResultListener geoResultListener;
    private SuggestionSearchListener suggestionSearchListener;
    /**
     * These three fields keep the exact instances registered in initialize, so onDestroy can pass
     * the same objects back for removal.
     */
    private LocationCallback locationCallback;
    private SearchResultCallback searchResultCallback;
    private SuggestionCallback suggestionCallback;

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
        // Forwards the create step before getMap is used; the null bundle means no saved map state
        // is restored.
        mapView.onCreate(null);
        aMap = mapView.getMap();

        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            aMap.setMapType(AMap.MAP_TYPE_NIGHT);
        }

        markerIcon = BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.createMarkerBitmap());

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);

        // Starting zoom is 16. Later moves use newLatLng, which only recentres the camera, so this
        // zoom level carries over.
        CameraUpdate update = CameraUpdateFactory.zoomTo(16.0f);
        aMap.moveCamera(update);

        MapLocationManager.getInstance().setLocationCallback(locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationData locationData) {

                // Results are ignored while no location listener is set, and stopLocating is then
                // not called. With a listener set, locating is stopped first, which gives one fix
                // per loadMap call. The listener hears about the fix before the map moves.
                if (locationListener != null && locationData != null) {
                    MapLocationManager.getInstance().stopLocating();
                    System.out.println("locationData--:" + locationData);
                    QuecLocationDataModel quecLocationData = new QuecLocationDataModel(locationData.getLatitude(), locationData.getLongitude());
                    locationListener.onLocationChanged(quecLocationData);
                    // The raw latitude and longitude go into LatLngModel. moveToLocation reads its
                    // GCJ-02 getters for the marker and its plain getters for saveLocation.
                    LatLngModel latLngModel = new LatLngModel(locationData.getLatitude(), locationData.getLongitude());
                    moveToLocation(latLngModel);
                }
            }
        });

        MapPlatformManager.getInstance().setSuggestionCallback(suggestionCallback = new SuggestionCallback() {
            @Override
            public void onSuggestionResult(SuggestionResult result) {
                if (suggestionSearchListener != null) {
                    suggestionSearchListener.onSuggestionResult(result);
                }
            }

            @Override
            public void onSuggestionError(String errorCode, String errorMessage) {
                if (suggestionSearchListener != null) {
                    suggestionSearchListener.onSuggestionError(errorCode, errorMessage);
                }
            }
        });

        // Taps are dropped while mapClickListener is null; otherwise the GCJ-02 point goes through
        // wgs84 before delivery.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mapClickListener != null) {
                    mapClickListener.onMapClick(wgs84(latLng));
                }
            }

        });

        aMap.setOnPOIClickListener(new AMap.OnPOIClickListener() {
            @Override
            public void onPOIClick(com.amap.api.maps.model.Poi poi) {
                if (poiClickListener != null) {
                    poiClickListener.onPoiClick(poi.getName(), wgs84(poi.getCoordinate()));
                }
            }

        });

        // Geocoding results from the location manager are passed on unconverted, and dropped while
        // no geo listener is set.
        MapLocationManager.getInstance().setSearchResultCallback(searchResultCallback = new SearchResultCallback() {
            @Override
            public void onSearchResult(LocationData locationData) {
                if (geoResultListener != null) {
                    geoResultListener.onGeoResult(locationData);
                }
            }
        });
    }

    /** A GCJ-02 point of the map as the WGS-84 LatLngModel the listeners take. */
    private static LatLngModel wgs84(LatLng latLng) {
        coords.CoordinateConverter c = new coords.CoordinateConverter(latLng.latitude, latLng.longitude, "GCJ02");
        return new LatLngModel(c.getLatitudeWGS84(), c.getLongitudeWGS84());
    }

    /**
     * Replaces everything on the map with one marker at the model's GCJ-02 point and animates the
     * centre there over 600 ms. It then stores the model's plain latitude and longitude through
     * saveLocation. The location callback and outside callers share this path.
     */
    public void moveToLocation(LatLngModel latLngModel) {
        LatLng gcj02 = new LatLng(latLngModel.getLatitudeGcj02(), latLngModel.getLongitudeGcj02());

        MarkerOptions options = new MarkerOptions().position(gcj02).icon(markerIcon);
        // clear removes every marker and overlay, so at most one marker from this class is shown
        // at a time.
        aMap.clear();
        aMap.addMarker(options);
        CameraUpdate update = CameraUpdateFactory.newLatLng(gcj02);
        aMap.animateCamera(update, 600, null);
        MapLocationManager.getInstance().saveLocation(latLngModel.getLatitude(), latLngModel.getLongitude());
    }

    @Override
    public View getMapView() {
        return mapView;
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        // MapLocationManager is shared, so locating is stopped along with the view.
        stopLocating();
        // Runs after the view is destroyed and hands the stored callback instances back so the
        // shared managers can drop them.
        MapLocationManager.getInstance().removeCallbacks(locationCallback, searchResultCallback);
        MapPlatformManager.getInstance().removeSuggestionCallback(suggestionCallback);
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
    public void loadMap() {
        // Only starts locating, because the map itself already exists after initialize. The fix
        // arrives through the location callback registered there.
        MapLocationManager.getInstance().startLocating();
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

    /**
     * Same marker and 600 ms camera steps as moveToLocation, but saveLocation is not called, so
     * the stored location stays as it was.
     */
    @Override
    public void showLocation(LatLngModel model) {
        LatLng gcj02 = new LatLng(model.getLatitudeGcj02(), model.getLongitudeGcj02());
        MarkerOptions options = new MarkerOptions().position(gcj02).icon(markerIcon);
        aMap.clear();
        aMap.addMarker(options);
        CameraUpdate update = CameraUpdateFactory.newLatLng(gcj02);
        aMap.animateCamera(update, 600, null);
    }

}
