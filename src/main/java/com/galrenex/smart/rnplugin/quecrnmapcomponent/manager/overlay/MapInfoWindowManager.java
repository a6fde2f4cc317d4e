/*
 * Creates an info window view for the platform in use. It is a ViewGroupManager so that the React
 * children inside the window can be added to it as its content.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.overlay;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.infowindow.AmapInfoWindow;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.infowindow.BaiduInfoWindow;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.infowindow.GoogleInfoWindow;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.infowindow.QInfoWindow;

import platform.MapPlatformManager;

/** A marker's info window (a React view given to a marker as its child), for the map platform in use. */
public class MapInfoWindowManager extends ViewGroupManager<QInfoWindow> {
    @Override
    public String getName() {
        return "QuecRNMapInfoWindow";
    }

    @Override
    protected QInfoWindow createViewInstance(ThemedReactContext context) {
        // Must match the marker's platform: MapMarkerManager casts its parent to the marker class
        // of the same platform when this child arrives.
        switch (MapPlatformManager.getInstance().getPlatform()) {
            case 1:
                return new BaiduInfoWindow(context);
            case 2:
                return new GoogleInfoWindow(context);
            default:
                return new AmapInfoWindow(context);
        }
    }
}
