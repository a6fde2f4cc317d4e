/*
 * Creates a Baidu MapView for each React map view and carries the manager's property calls and
 * child changes onto its BaiduMap. createViewInstance must run first: it fills reactContext,
 * mapView and baiduMap, which every other method reads. Children that implement MapAttachable are
 * attached to or removed from the BaiduMap, and other children are ignored. Host resume and pause
 * go to the MapView. onHostDestroy tears the view down at most once, because it can be reached
 * both from the manager's drop and from the React host.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import overlay.MapAttachable;

/**
 * Delegate that drives one Baidu MapView for the React view manager, as AmapMapViewManager does
 * for AMap. Positions from React Native are taken as BD-09, the coordinate type the Baidu SDK is
 * started with.
 */
public class BaiduMapViewManager implements MapViewManager.MapDelegate {
    /**
     * Set by createViewInstance and null until then; the marker click listener is built from it.
     */
    ThemedReactContext reactContext;
    MapView mapView;
    BaiduMap baiduMap;
    /**
     * Blocks a second teardown: the manager calls onHostDestroy when the view is dropped, and the
     * context can call it again as a lifecycle listener.
     */
    private boolean destroyed = false;

    @Override
    public ViewGroup createViewInstance(ThemedReactContext context) {
        reactContext = context;
        mapView = new MapView(context);
        baiduMap = mapView.getMap();
        // Cleared with each new view, so the teardown guard applies once per created map.
        destroyed = false;
        return mapView;
    }

    @Override
    public void attachListeners() {
        // Needs baiduMap, so it must follow createViewInstance; MapViewManager calls it right
        // after.
        baiduMap.setOnMarkerClickListener(new BaiduMarkerClickListener(this, reactContext, mapView));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addView(View childView, int index) {
        // Every child stays in the MapView's Android hierarchy; only MapAttachable children also
        // go onto the BaiduMap.
        if (childView instanceof MapAttachable) {
            ((MapAttachable<BaiduMap>) childView).addToMap(baiduMap);
        }
    }

    @Override
    public void removeViewAt(int index) {
        // MapViewManager calls this before it removes the child from the group, so
        // getChildAt(index) still returns the child being removed rather than the one after it.
        View view = mapView.getChildAt(index);
        if (view instanceof MapAttachable) {
            ((MapAttachable<?>) view).remove();
        }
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
        if (destroyed) {
            return;
        }
        destroyed = true;
        // Unregisters from the context so no resume or pause reaches a destroyed MapView.
        reactContext.removeLifecycleEventListener(this);
        // Drops the marker listener, which holds this delegate and the MapView.
        baiduMap.setOnMarkerClickListener(null);
        mapView.onDestroy();
    }

    @Override
    public void setMapStyleMode(Integer value) {
    }

    @Override
    public void setMapType(int type) {
        // Only 2 selects satellite; any other value, for example 0 or 1, gives the normal map.
        baiduMap.setMapType(type == 2 ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
    }

    @Override
    public void fitBounds(ReadableArray points) {
        // An empty array leaves the camera alone. For points (30, 120) and (31, 121), the bounds
        // run from (30, 120) to (31, 121) and the map animates to fit them; each point needs both
        // keys.
        if (points.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < points.size(); i++) {
                ReadableMap point = points.getMap(i);
                builder.include(new LatLng(point.getDouble("latitude"), point.getDouble("longitude")));
            }
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    @Override
    public void setLogoPosition(int position) {
    }

    @Override
    public void setTraceOverlayData(ViewGroup traceView, ReadableMap map) {
    }

    @Override
    public void setZoom(float value) {
        // Applied at once with setMapStatus, whereas fitBounds and moveToLocation animate.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(value));
    }

    @Override
    public void setRotateGesturesEnabled2(boolean value) {
        baiduMap.getUiSettings().setRotateGesturesEnabled(value);
    }

    @Override
    public void setZoomGesturesEnabled2(boolean value) {
        baiduMap.getUiSettings().setZoomGesturesEnabled(value);
    }

    @Override
    public void setScrollGesturesEnabled2(boolean value) {
        baiduMap.getUiSettings().setScrollGesturesEnabled(value);
    }

    @Override
    public void setCustomMapStyle2(String value) {
    }

    @Override
    public void setTrafficEnabled2(boolean isChecked) {
        baiduMap.setTrafficEnabled(isChecked);
    }

    @Override
    public void setIndoorEnabled(boolean isChecked) {
    }

    @Override
    public void setTiltGesturesEnabled2(boolean value) {
        // Tilt is Baidu's overlooking gesture.
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(value);
    }

    @Override
    public void setMyLocationEnabled2(boolean value) {
        baiduMap.setMyLocationEnabled(value);
    }

    @Override
    public void setMinZoomLevel2(float value) {
        // Baidu sets both limits in one call, so the current maximum is read back and passed
        // unchanged.
        baiduMap.setMaxAndMinZoomLevel(baiduMap.getMaxZoomLevel(), value);
    }

    @Override
    public void setMaxZoomLevel2(float value) {
        // Same pairing: the current minimum is kept while the maximum changes.
        baiduMap.setMaxAndMinZoomLevel(value, baiduMap.getMinZoomLevel());
    }

    @Override
    public void setZoomControlsEnabled2(boolean value) {
    }

    @Override
    public void applyConfig(ReadableMap value) {
    }

    @Override
    public void moveToLocation(ReadableMap location) {
        // A null or empty map does nothing; otherwise both latitude and longitude must be present.
        if (location != null && !location.toHashMap().isEmpty()) {
            LatLng latLng = new LatLng(location.getDouble("latitude"), location.getDouble("longitude"));
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).build()));
        }
    }
}
