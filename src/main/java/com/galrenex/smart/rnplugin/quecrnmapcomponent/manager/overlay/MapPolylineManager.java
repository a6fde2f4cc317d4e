/*
 * Exposes a polyline overlay to React Native as the native view QuecRNMapPolyline. A polyline view
 * is built for the map platform selected when the view is created, and each JavaScript prop is
 * passed straight to that view's setter.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.overlay;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.polyline.AmapPolyline;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.polyline.BaiduPolyline;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.polyline.GooglePolyline;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.polyline.QPolyline;

import platform.MapPlatformManager;

/** A polyline of the map view, for the map platform in use. */
public class MapPolylineManager extends SimpleViewManager<QPolyline> {
    @Override
    public String getName() {
        return "QuecRNMapPolyline";
    }

    @Override
    protected QPolyline createViewInstance(ThemedReactContext context) {
        // The platform is read once per view, so views made earlier keep their type. Platform 1
        // gives the Baidu view, 2 the Google view, and any other value the AMap view.
        switch (MapPlatformManager.getInstance().getPlatform()) {
            case 1:
                return new BaiduPolyline(context);
            case 2:
                return new GooglePolyline(context);
            default:
                return new AmapPolyline(context);
        }
    }

    @ReactProp(name = "points")
    public void setPoints(QPolyline view, ReadableArray points) {
        view.setPoints(points);
    }

    /**
     * customType Color has React Native turn the JavaScript colour into the ARGB int passed here.
     */
    @ReactProp(name = "color", customType = "Color")
    public void setColor(QPolyline view, int color) {
        view.setColor(color);
    }

    @ReactProp(name = "width")
    public void setWidth(QPolyline view, int width) {
        view.setLineWidth(width);
    }
}
