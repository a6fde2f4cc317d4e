/*
 * Handles marker clicks on a Baidu map, keeping its manager, React context and map view in final
 * fields set at construction.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.facebook.react.uimanager.ThemedReactContext;

public final class BaiduMarkerClickListener implements BaiduMap.OnMarkerClickListener {

    public final BaiduMapViewManager manager;

    public final ThemedReactContext reactContext;

    public final MapView mapView;


    public BaiduMarkerClickListener(BaiduMapViewManager manager, ThemedReactContext reactContext, MapView mapView) {
        this.manager = manager;
        this.reactContext = reactContext;
        this.mapView = mapView;
    }

    /**
     * Answers false for every marker without using the stored fields.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
