/*
 * Registers the map component's React Native view managers with the host app: the map view manager
 * plus eight from the overlay package. React Native asks the package for its native modules and
 * view managers when it builds it. The JS side then finds each manager by the name its getName
 * returns, so the order of this list does not matter here.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview.MapViewManager;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.overlay.MapArcManager;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.overlay.MapCircleManager;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.overlay.MapHeatmapManager;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.overlay.MapInfoWindowManager;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.overlay.MapMarkerManager;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.overlay.MapPolygonManager;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.overlay.MapPolylineManager;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.overlay.MapTrajectoryManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The map component: the map view and its overlay views; no native modules.
 */
public class QuecRNMapComponentPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The returned list is immutable, so a caller that tried to add to it would get
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Each call makes new manager instances. Wrapping in an ArrayList gives the caller a
        // resizable list instead of the fixed-size view that Arrays.asList returns.
        return new ArrayList<>(Arrays.asList(new MapViewManager(), new MapMarkerManager(), new MapPolylineManager(),
                new MapPolygonManager(), new MapCircleManager(), new MapArcManager(), new MapHeatmapManager(),
                new MapInfoWindowManager(), new MapTrajectoryManager()));
    }
}
