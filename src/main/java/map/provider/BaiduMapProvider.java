/*
 * Wraps a Baidu MapView behind MapProvider. initialize builds the view and marker icon, turns off
 * rotation, sets zoom 18, and registers callbacks with the shared MapLocationManager and
 * MapPlatformManager singletons. Map and POI taps come in through one click listener and are
 * turned from BD-09 into WGS-84 before delivery, while markers use a model's BD-09 getters.
 * loadMap starts locating. The first non-null fix that arrives while a location listener is set
 * stops locating, informs the listener and moves the marker there. Listener fields are read per
 * event, and onDestroy hands the stored callback instances back for removal.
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

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.galrenex.sdk.map.quecmodel.LatLngModel;
import com.galrenex.sdk.map.quecmodel.QuecLocationDataModel;

public class BaiduMapProvider implements MapProvider {

    /**
     * Null until initialize. Lifecycle methods and marker placement use it or baiduMap, so they
     * must follow initialize.
     */
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Created once and shared by every marker overlay this class adds.
     */
    private BitmapDescriptor markerIcon;
    private MapClickListener mapClickListener;
    private MapPoiClickListener poiClickListener;
    private LocationListener locationListener;
    private GeoResultListener geoResultListener;
    private SuggestionSearchListener suggestionSearchListener;
    /**
     * These keep the exact instances registered in initialize, which onDestroy needs in order to
     * remove them.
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
        // Built straight from the context. getMap is read at once and kept for all later calls.
        mapView = new MapView(context);
        baiduMap = mapView.getMap();

        markerIcon = BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.createMarkerBitmap());

        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);

        // The starting status sets only zoom 18. The centre stays at the view's default until
        // moveToLocation or showLocation runs.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(18.0f);
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        baiduMap.setMapStatus(statusUpdate);

        MapLocationManager.getInstance().setLocationCallback(locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationData locationData) {

                // Fixes are ignored while no location listener is set, and stopLocating is then
                // not called. With one set, locating stops first, so each loadMap yields a single
                // handled fix. The listener is told before the map moves.
                if (locationListener != null && locationData != null){
                    MapLocationManager.getInstance().stopLocating();
                    System.out.println("locationData--:" +locationData);
                    QuecLocationDataModel quecLocationData = new QuecLocationDataModel(locationData.getLatitude(),locationData.getLongitude());
                    locationListener.onLocationChanged(quecLocationData);
                    // Built from the raw fix. moveToLocation reads its BD-09 getters for the
                    // overlay and its plain getters for saveLocation.
                    LatLngModel latLngModel = new LatLngModel(locationData.getLatitude(),locationData.getLongitude());
                    moveToLocation(latLngModel);
                }
            }
        });

        MapPlatformManager.getInstance().setSuggestionCallback(suggestionCallback = new SuggestionCallback() {
            @Override
            public void onSuggestionResult(SuggestionResult result) {
                if (suggestionSearchListener != null){
                    suggestionSearchListener.onSuggestionResult(result);
                }
            }

            @Override
            public void onSuggestionError(String errorCode, String errorMessage) {
                if (suggestionSearchListener != null){
                    suggestionSearchListener.onSuggestionError(errorCode, errorMessage);
                }
            }
        });

        // Baidu delivers both plain taps and POI taps through this one listener. Each is dropped
        // while its own listener field is null, and otherwise passes through wgs84.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mapClickListener != null) {
                    mapClickListener.onMapClick(wgs84(latLng));
                }
            }

            @Override
            public void onMapPoiClick(com.baidu.mapapi.map.MapPoi poi) {
                if (poiClickListener != null) {
                    poiClickListener.onPoiClick(poi.getName(), wgs84(poi.getPosition()));
                }
            }
        });

        // Geocoding results pass through unconverted and are dropped while no geo listener is set.
        MapLocationManager.getInstance().setSearchResultCallback(searchResultCallback = new SearchResultCallback() {
            @Override
            public void onSearchResult(LocationData locationData) {
                if (geoResultListener != null) {
                    geoResultListener.onGeoResult(locationData);
                }
            }
        });
    }

    /** A BD-09 point of the map as the WGS-84 LatLngModel the listeners take. */
    private static LatLngModel wgs84(LatLng latLng) {
        coords.CoordinateConverter c = new coords.CoordinateConverter(latLng.latitude, latLng.longitude, "BD09");
        return new LatLngModel(c.getLatitudeWGS84(), c.getLongitudeWGS84());
    }

    /**
     * Clears the map and adds one overlay at the model's BD-09 point. It then animates over 600 ms
     * to a status that sets only the target, and finally stores the model's plain latitude and
     * longitude through saveLocation.
     */
    public void moveToLocation(LatLngModel latLngModel) {
        LatLng latLng = new LatLng(latLngModel.getLatitudeBd09(), latLngModel.getLongitudeBd09());

        MarkerOptions options = new MarkerOptions().position(latLng).icon(markerIcon);
        // clear drops every overlay, so only the newest marker stays visible.
        baiduMap.clear();
        baiduMap.addOverlay(options);

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng);
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        baiduMap.animateMapStatus(statusUpdate, 600);
        MapLocationManager.getInstance().saveLocation(latLngModel.getLatitude(),latLngModel.getLongitude());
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
        // Called after the view is destroyed, with the same instances registered in initialize.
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
        // Only starts locating; the result comes back through the callback set up in initialize.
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
     * Same overlay and 600 ms animation as moveToLocation, but without saveLocation, so the stored
     * location is left unchanged.
     */
    @Override
    public void showLocation(LatLngModel model) {
        LatLng latLng = new LatLng(model.getLatitudeBd09(), model.getLongitudeBd09());

        MarkerOptions options = new MarkerOptions().position(latLng).icon(markerIcon);
        baiduMap.clear();
        baiduMap.addOverlay(options);

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng);
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        baiduMap.animateMapStatus(statusUpdate, 600);
    }

}
