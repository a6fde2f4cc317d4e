/*
 * Makes a circle view for the platform in use and copies each circle prop onto it. Centre, radius,
 * outline and fill are set one prop at a time, in whatever order React sends them.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.overlay;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.circle.AmapCircle;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.circle.BaiduCircle;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.circle.GoogleCircle;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.circle.QCircle;

import platform.MapPlatformManager;

/** A circle of the map view, for the map platform in use. */
public class MapCircleManager extends SimpleViewManager<QCircle> {
    @Override
    public String getName() {
        return "QuecRNMapCircle";
    }

    @Override
    protected QCircle createViewInstance(ThemedReactContext context) {
        // Read at creation, so a view keeps its class for life: 1 is Baidu, 2 is Google, and
        // anything else is AMap.
        switch (MapPlatformManager.getInstance().getPlatform()) {
            case 1:
                return new BaiduCircle(context);
            case 2:
                return new GoogleCircle(context);
            default:
                return new AmapCircle(context);
        }
    }

    @ReactProp(name = "center")
    public void setCenter(QCircle view, ReadableMap center) {
        // Both keys must be present, because React Native's getDouble throws on a missing key.
        view.setCenter(center.getDouble("latitude"), center.getDouble("longitude"));
    }

    @ReactProp(name = "radius")
    public void setRadius(QCircle view, int radius) {
        view.setRadius(radius);
    }

    @ReactProp(name = "strokeColor", customType = "Color")
    public void setStrokeColor(QCircle view, int color) {
        // strokeColor goes to setColor and strokeWidth to setLineWidth, the names QCircle uses for
        // the outline.
        view.setColor(color);
    }

    @ReactProp(name = "fillColor", customType = "Color")
    public void setFillColor(QCircle view, int color) {
        view.setFillColor(color);
    }

    @ReactProp(name = "strokeWidth")
    public void setStrokeWidth(QCircle view, int width) {
        view.setLineWidth(width);
    }
}
