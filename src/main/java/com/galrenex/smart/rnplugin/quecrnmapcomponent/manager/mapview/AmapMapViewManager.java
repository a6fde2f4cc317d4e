/*
 * Drives an AMap MapView for a React Native map component: createViewInstance builds and resumes
 * the view, the setters pass props to the map and its UI settings, and addView and removeViewAt
 * attach and detach overlay children. Marker children are indexed by their AMap marker id so that
 * info-window parents and removals can find them. A single MapEventListener is registered by
 * attachListeners and unregistered by onHostDestroy, which tears the view down once per created
 * view. setMapStyleMode and setMapType share the stored style mode to choose between the night,
 * normal and satellite maps.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.module.MapConfig;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.marker.AmapMarker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class AmapMapViewManager implements MapViewManager.MapDelegate {
    ThemedReactContext reactContext;
    private boolean mapLoaded = false;
    AMap aMap;
    MapView mapView;
    /**
     * Marker child views keyed by the id of their AMap Marker; filled in addView and pruned in
     * removeViewAt.
     */
    private final HashMap<String, AmapMarker> markerViews = new HashMap<>();
    /**
     * Info-window parent views keyed by marker id, looked up in addView when a marker is attached.
     */
    private final HashMap<String, ViewGroup> infoWindowParents = new HashMap<>();
    /**
     * Set by onHostDestroy and reset by createViewInstance, so teardown runs at most once per
     * created view.
     */
    private boolean destroyed = false;
    private final MapEventListener eventListener = new MapEventListener();

    /**
     * Last value given to setMapStyleMode, starting at 0; setMapType reads it to decide whether a
     * non-satellite type becomes the night map.
     */
    private int mapType = 0;

    /**
     * Created on the first setTraceOverlayData call and reused by later calls.
     */
    private AmapTraceOverlay traceOverlay;

    /**
     * One instance receives every event type registered in attachListeners; the callbacks have
     * empty bodies, and onMarkerClick answers false.
     */
    private class MapEventListener implements AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.OnPOIClickListener, AMap.OnMapLongClickListener, AMapGestureListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMarkerDragListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener {

        @Override
        public boolean onMarkerClick(Marker marker) {
            return false;
        }

        @Override
        public void onMapClick(LatLng latLng) {
        }

        @Override
        public void onPOIClick(Poi poi) {
        }

        @Override
        public void onMapLongClick(LatLng latLng) {
        }

        @Override
        public void onDoubleTap(float x, float y) {
        }

        @Override
        public void onSingleTap(float x, float y) {
        }

        @Override
        public void onFling(float velocityX, float velocityY) {
        }

        @Override
        public void onScroll(float distanceX, float distanceY) {
        }

        @Override
        public void onLongPress(float x, float y) {
        }

        @Override
        public void onDown(float x, float y) {
        }

        @Override
        public void onUp(float x, float y) {
        }

        @Override
        public void onMapStable() {
        }

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
        }

        @Override
        public void onMapLoaded() {
        }

        @Override
        public void onMarkerDragStart(Marker marker) {
        }

        @Override
        public void onMarkerDrag(Marker marker) {
        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public void onInfoWindowClick(Marker marker) {
        }
    }

    @Override
    public void removeViewAt(int index) {
        // The index refers to the MapView's own children; only children implementing
        // overlay.MapAttachable are detached, and anything else is left in place.
        View view = mapView.getChildAt(index);
        if (view instanceof overlay.MapAttachable) {
            if (view instanceof AmapMarker) {
                // The marker id is read from the overlay before remove() so that the markerViews
                // entry keyed by it can be dropped.
                Marker marker = ((Marker) ((AmapMarker) view).getOverlayView());
                if (marker != null) {
                    markerViews.remove(marker.getId());
                }
            }
            ((overlay.MapAttachable) view).remove();
        }
    }

    @Override
    public ViewGroup createViewInstance(ThemedReactContext context) {
        mapView = new MapView(context);
        // No saved state is restored, and the view is resumed at once so it is live without
        // waiting for a host resume.
        mapView.onCreate(null);
        mapView.onResume();
        aMap = mapView.getMap();
        reactContext = context;
        // Clearing the flag lets onHostDestroy tear this new view down.
        destroyed = false;
        app.log.Logger.info("AmapMapViewManager", "create map view: " + mapView.hashCode());

        // Both callbacks return null for every marker.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        return mapView;
    }

    @Override
    public void onHostResume() {
        mapView.onResume();
    }

    @Override
    public void onHostPause() {
        mapView.onPause();

    }

    @Override
    public void onHostDestroy() {
        // Repeated calls return here; otherwise the lifecycle and map listeners are unregistered
        // before overlays are cleared and the view is destroyed.
        if (destroyed) {
            return;
        }
        app.log.Logger.info("AmapMapViewManager", "destroy map view: " + mapView.hashCode());
        destroyed = true;
        reactContext.removeLifecycleEventListener(this);
        removeListeners();
        AMap aMap = mapView.getMap();
        aMap.clear();
        mapView.onDestroy();
    }

    // Style mode 1 shows the night map, unless the satellite map is active
    @Override
    public void setMapStyleMode(Integer value) {
        // Example: while the map shows satellite, setMapStyleMode(1) only stores 1, and a later
        // setMapType(AMap.MAP_TYPE_NORMAL) then picks the night map from that stored value.
        if (null != aMap && null != value) {
            this.mapType = value;
            if (aMap.getMapType() != AMap.MAP_TYPE_SATELLITE) {
                if (value == 1) {
                    aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                } else {
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                }
            }

        }
    }

    // The satellite map always applies; otherwise style mode 1 keeps the night map
    @Override
    public void setMapType(int type) {
        // Example: after setMapStyleMode(1), setMapType(AMap.MAP_TYPE_NORMAL) still yields the
        // night map, while setMapType(AMap.MAP_TYPE_SATELLITE) switches to satellite.
        if (type == AMap.MAP_TYPE_SATELLITE) {
            mapView.getMap().setMapType(type);
            return;
        }
        if (mapType == 1) {
            aMap.setMapType(AMap.MAP_TYPE_NIGHT);
        } else {
            mapView.getMap().setMapType(type);
        }
    }

    @Override
    public void fitBounds(ReadableArray points) {
        // An empty array leaves the camera unchanged.
        if (points.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            int pointCount = points.size();
            for (int i = 0; i < pointCount; i++) {
                ReadableMap point = points.getMap(i);
                // Each element needs latitude and longitude keys, read in the coordinate system
                // from MapConfig and converted to an AMap LatLng before being added to the bounds.
                LatLng latLng = new coords.CoordinateConverter(point.getDouble("latitude"), point.getDouble("longitude"), MapConfig.getCoordinateType()).getAmapLatLng();
                builder.include(latLng);
            }
            // The camera animates to the smallest bounds holding every point, with 200 passed as
            // padding.
            mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
        }
    }

    @Override
    public void setLogoPosition(int position) {
        UiSettings uiSettings = mapView.getMap().getUiSettings();
        // 2 centres the logo, 4 puts it on the right, anything else on the left
        switch (position) {
            case 2:
                uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_CENTER);
                break;
            case 4:
                uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
                break;
            default:
                uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        }
    }


    @Override
    public void setTraceOverlayData(ViewGroup traceView, ReadableMap map) {
        if (traceOverlay == null) {
            traceOverlay = new AmapTraceOverlay();
        }
        // The current map and React context are passed on every call, so the overlay draws onto
        // this manager's map.
        traceOverlay.setTraceData(traceView, map, aMap, reactContext);
    }

    @Override
    public void setZoom(float value) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(value);
        // Jumps without animation, unlike fitBounds and moveToLocation, which animate the camera.
        mapView.getMap().moveCamera(cameraUpdate);
    }

    @Override
    public void setRotateGesturesEnabled2(boolean value) {
        mapView.getMap().getUiSettings().setRotateGesturesEnabled(value);
    }

    @Override
    public void setZoomGesturesEnabled2(boolean value) {
        mapView.getMap().getUiSettings().setZoomGesturesEnabled(value);
    }

    @Override
    public void setScrollGesturesEnabled2(boolean value) {
        mapView.getMap().getUiSettings().setScrollGesturesEnabled(value);
    }

    @Override
    public void setCustomMapStyle2(String value) {
        // A blank or whitespace-only name turns custom styling off; otherwise the name gets a
        // .data suffix, e.g. "dark" is copied from assets customConfigdir/dark.data into the app
        // files directory.
        boolean enable = !value.trim().equals("");
        CustomMapStyleOptions options = new CustomMapStyleOptions();
        if (enable) {
            String filePath = copyStyleFile(reactContext, value + ".data");
            // copyStyleFile builds the path as filePath + "/" + name, and filePath stays null if
            // the asset could not be opened or read, so the path then starts with "null" and
            // styling is switched off instead.
            if (!filePath.contains("null")) {
                options.setStyleDataPath(filePath);
            } else {
                Log.i("error", "本地个性化地图模板文件路径没有找到");
                enable = false;
            }
        }
        // The options are applied in both cases, so an earlier custom style is either replaced or
        // disabled.
        options.setEnable(enable);
        mapView.getMap().setCustomMapStyle(options);
    }

    @Override
    public void setTrafficEnabled2(boolean isChecked) {
        mapView.getMap().setTrafficEnabled(isChecked);
    }

    @Override
    public void setIndoorEnabled(boolean isChecked) {
    }

    @Override
    public void setTiltGesturesEnabled2(boolean value) {
        mapView.getMap().getUiSettings().setTiltGesturesEnabled(value);
    }

    @Override
    public void setMyLocationEnabled2(boolean value) {
        mapView.getMap().setMyLocationEnabled(value);
    }

    @Override
    public void setMinZoomLevel2(float value) {
        mapView.getMap().setMinZoomLevel(value);
    }

    @Override
    public void setMaxZoomLevel2(float value) {
        mapView.getMap().setMaxZoomLevel(value);
    }

    @Override
    public void setZoomControlsEnabled2(boolean value) {
        mapView.getMap().getUiSettings().setZoomControlsEnabled(value);
    }

    @Override
    public void applyConfig(ReadableMap value) {

    }

    @Override
    public void moveToLocation(ReadableMap location) {
        // A null or empty map is ignored; otherwise latitude and longitude are required, and the
        // camera animates to the converted point.
        if (location != null && !location.toHashMap().isEmpty()) {
            LatLng latLng = new coords.CoordinateConverter(location.getDouble("latitude"), location.getDouble("longitude"), MapConfig.getCoordinateType()).getAmapLatLng();
            mapView.getMap().animateCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }


    @Override
    public void addView(View childView, int index) {
        // Children that do not implement overlay.MapAttachable are not put on the map.
        if (childView instanceof overlay.MapAttachable) {
            // Put the overlay onto this map
            ((overlay.MapAttachable) childView).addToMap(mapView.getMap());
            if (childView instanceof AmapMarker) {
                AmapMarker marker = (AmapMarker) childView;
                Marker overlayView = (Marker) marker.getOverlayView();
                if (overlayView != null) {
                    // The Marker is read from the child after addToMap; a null overlay leaves the
                    // marker unregistered and without an info-window parent.
                    markerViews.put(overlayView.getId(), marker);
                    ViewGroup infoWindowParent = infoWindowParents.get(overlayView.getId());
                    if (infoWindowParent != null) {
                        marker.setInfoWindowParentView(infoWindowParent);
                    }
                }
            }
        }
    }


    /**
     * Registers the shared eventListener for nine event types; removeListeners undoes these during
     * destroy.
     */
    @Override
    public void attachListeners() {
        AMap aMap = mapView.getMap();
        aMap.setOnMarkerClickListener(eventListener);
        aMap.setOnMapClickListener(eventListener);
        aMap.setOnPOIClickListener(eventListener);
        aMap.setOnMapLongClickListener(eventListener);
        aMap.setAMapGestureListener(eventListener);
        aMap.setOnCameraChangeListener(eventListener);
        aMap.setOnMapLoadedListener(eventListener);
        aMap.setOnMarkerDragListener(eventListener);
        aMap.setOnInfoWindowClickListener(eventListener);
    }

    /**
     * The gesture listener and info-window adapter are cleared by setting null, which also drops
     * the adapter installed in createViewInstance.
     */
    private void removeListeners() {
        aMap.removeOnMarkerClickListener(eventListener);
        aMap.removeOnMapClickListener(eventListener);
        aMap.removeOnPOIClickListener(eventListener);
        aMap.removeOnMapLongClickListener(eventListener);
        aMap.removeOnCameraChangeListener(eventListener);
        aMap.removeOnMapLoadedListener(eventListener);
        aMap.removeOnMarkerDragListener(eventListener);
        aMap.removeOnInfoWindowClickListener(eventListener);
        aMap.setAMapGestureListener(null);
        aMap.setInfoWindowAdapter(null);
    }

    // Copies a style file from the assets into the files directory and returns its path
    private String copyStyleFile(Context context, String strOutFileName) {
        InputStream myInput = null;
        FileOutputStream myOutput = null;
        String filePath = null;
        try {
            myInput = context.getAssets().open("customConfigdir" + "/" + strOutFileName);
            // The buffer is sized from available() and filled by a single read call.
            int length = myInput.available();
            byte[] buffer = new byte[length];
            myInput.read(buffer);
            filePath = context.getFilesDir().getAbsolutePath();
            File file = new File(filePath + "/" + strOutFileName);
            // Any earlier copy is deleted and recreated, so the file holds only this asset's
            // bytes.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            myOutput = new FileOutputStream(file);
            myOutput.write(buffer);
        } catch (IOException e) {
            Log.e("CustomMapDemo", "Copy custom style file failed", e);
        } finally {
            try {
                if (myInput != null) {
                    myInput.close();
                }
                if (myOutput != null) {
                    myOutput.close();
                }
            } catch (IOException e) {
                Log.e("CustomMapDemo", "Close stream failed", e);
                return null;
            }
        }
        return filePath + "/" + strOutFileName;
    }
}
