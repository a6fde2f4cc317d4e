/*
 * Backs a React Native map view with a Google Maps MapView, implementing the shared
 * MapViewManagerSpec. Most setters defer their work through getMapAsync, so the work runs only
 * once the GoogleMap is ready. Map setup runs through SetupOnReadyCallback on creation, on
 * reloadMap, and when onMapLoadChanged receives 1. Children that are MapAttachable are attached to
 * the map asynchronously, and GoogleMarker children are also recorded in markers. Host lifecycle
 * calls are forwarded to the MapView, and the destroy step runs once per instance.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.marker.GoogleMarker;

import java.util.HashMap;

public class GoogleMapView implements MapViewListener.MapViewManagerSpec, GoogleMap.InfoWindowAdapter {

    private MapView mapView;
    private ThemedReactContext reactContext;
    /**
     * Guards onHostDestroy so the MapView is destroyed and the listener removed only once per
     * instance.
     */
    private boolean destroyed = false;
    protected GoogleMapOptions mapOptions;
    /**
     * Filled by addView with the child's view id as key.
     */
    private HashMap<Integer, GoogleMarker> markers = new HashMap<>();

    private static final String[] LOCATION_PERMISSIONS = new String[] {
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    public ViewGroup createViewInstance(ThemedReactContext context) {
        reactContext = context;
        mapOptions = new GoogleMapOptions();
        mapView = new MapView(context, mapOptions);
        mapView.onCreate(null);
        mapView.onResume();
        mapView.getMapAsync(new SetupOnReadyCallback(this));
        destroyed = false;
        return mapView;
    }

    public void onHostResume() {
        mapView.onResume();
    }

    public void onHostPause() {
        mapView.onPause();
    }

    /**
     * A second call returns at once. The lifecycle listener is removed before the MapView is
     * destroyed.
     */
    public void onHostDestroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        reactContext.removeLifecycleEventListener(this);
        mapView.onDestroy();
    }


    @Override
    public void onMapLoadChanged(Integer mapLoadedType) {
        if (mapLoadedType == null) {
            return;
        }

        switch (mapLoadedType) {
            case 0:
                break;
            case 1:
                mapView.getMapAsync(new SetupOnReadyCallback(this));
                break;
            case 2:
               break;
            case 3:
                break;
        }
    }

    @Override
    public void setIndoorEnabled(int indoorEnable) {
    }

    @Override
    public void setMapLanguage(String mapLanguage) {}

    @Override
    public void setMyLocationEnabled(boolean enable) {
        // GoogleMap throws SecurityException here if location permission has not been granted by
        // the time the callback runs.
        mapView.getMapAsync(map -> map.setMyLocationEnabled(enable));
    }

    @Override
    public void setRotateGesturesEnabled(boolean enable) {
        mapView.getMapAsync(map -> map.getUiSettings().setRotateGesturesEnabled(enable));
    }

    @Override
    public void setScaleControlsEnabled(boolean enable) {
    }

    @Override
    public void setTiltGesturesEnabled(boolean enable) {
        mapView.getMapAsync(map -> map.getUiSettings().setTiltGesturesEnabled(enable));
    }

    @Override
    public void setMapType(int mapType) {
        mapView.getMapAsync(new MapTypeOnReadyCallback(mapType));
    }

    @Override
    public void setScrollGesturesEnabled(boolean enable) {
        mapView.getMapAsync(map -> map.getUiSettings().setScrollGesturesEnabled(enable));
    }

    @Override
    public void setTrafficEnabled(boolean enable) {
        mapView.getMapAsync(new TrafficOnReadyCallback(this, enable));
    }

    @Override
    public void setCompassEnabled(boolean enable) {
        mapView.getMapAsync(map -> map.getUiSettings().setCompassEnabled(enable));
    }

    @Override
    public void setZoomGesturesEnabled(boolean enable) {
        mapView.getMapAsync(map -> map.getUiSettings().setZoomGesturesEnabled(enable));
    }


    @Override
    public void setCameraOptions(ReadableMap cameraOptions) {

    }

    @Override
    public void reloadMap() {
        mapView.getMapAsync(new SetupOnReadyCallback(this));
    }

    @Override
    public void setMaxZoom(float maxZoom) {
        mapView.getMapAsync(map -> map.setMaxZoomPreference(maxZoom));
    }

    @Override
    public void setMinZoom(float minZoom) {
        mapView.getMapAsync(map -> map.setMinZoomPreference(minZoom));
    }

    @Override
    public void setZoomLevel(float zoomLevel) {
        // zoomTo moves the camera without animation and keeps the current center.
        mapView.getMapAsync(map -> map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(zoomLevel)));
    }


    @Override
    public void setCenter(ReadableMap coordinate) {
        if (coordinate !=null && !coordinate.toHashMap().isEmpty()){
            double latitude = coordinate.getDouble("latitude");
            double longtitude = coordinate.getDouble("longitude");
            LatLng latLng = new LatLng(latitude,longtitude);
            mapView.getMapAsync(new CenterOnReadyCallback(latLng));
        }
    }

    @Override
    public void fitBounds(ReadableArray coordinate) {
        if (coordinate.size() > 0 ){
            LatLngBounds.Builder builder =  LatLngBounds.builder();
            int count = coordinate.size();
            for (int i=0; i<count; i++){
                ReadableMap map = coordinate.getMap(i);
                double latitude = map.getDouble("latitude");
                double longitude = map.getDouble("longitude");
                builder.include(new LatLng(latitude,longitude));
            }
            mapView.getMapAsync(new FitPointsOnReadyCallback(builder));
        }
    }

    @Override
    public void addView(View childView, int index) {
        if(childView instanceof overlay.MapAttachable) {
            if(childView instanceof GoogleMarker) {
                GoogleMarker marker = (GoogleMarker) childView;
                markers.put(childView.getId(), marker);
            }
            mapView.getMapAsync(new AddChildOnReadyCallback(childView));
        }
    }

    @Override
    public void removeViewAt(int i) {
        View view = mapView.getChildAt(i);
        if(view instanceof overlay.MapAttachable) {
            if (view instanceof GoogleMarker) {
                com.google.android.gms.maps.model.Marker marker = ((com.google.android.gms.maps.model.Marker) ((GoogleMarker) view).getOverlayView());

                if (marker != null) {
                    markers.remove(marker.getTag());
                }

            }
            ((overlay.MapAttachable) view).remove();
        }
    }

    @Nullable
    @Override
    public View getInfoContents(Marker marker) {
            return null;
    }

  @Nullable
  @Override
  public View getInfoWindow(Marker marker) {
    return null;
  }




    @Override
    public void setTraceOverlayData(ViewGroup container, ReadableMap data) {

    }
}
