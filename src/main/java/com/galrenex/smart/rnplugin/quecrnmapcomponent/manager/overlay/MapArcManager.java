/*
 * Creates an arc view for each React arc child and passes the points, colour and width props
 * straight to it. The platform code picks the arc class when each view is made.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.overlay;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.arc.AmapArc;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.arc.BaiduArc;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.arc.QArc;

import platform.MapPlatformManager;

/** An arc of the map view: AMap and Baidu have arcs, Google has none. */
public class MapArcManager extends SimpleViewManager<QArc> {
    @Override
    public String getName() {
        return "QuecRNMapArc";
    }

    @Override
    protected QArc createViewInstance(ThemedReactContext context) {
        // Only code 1 yields a Baidu arc; every other code, Google's 2 included, gets an AMap arc.
        return MapPlatformManager.getInstance().getPlatform() == 1 ? new BaiduArc(context) : new AmapArc(context);
    }

    @ReactProp(name = "points")
    public void setPoints(QArc view, ReadableArray points) {
        view.setPoints(points);
    }

    /**
     * With customType Color, React Native turns the JS colour into an Android ARGB int before this
     * setter runs.
     */
    @ReactProp(name = "color", customType = "Color")
    public void setColor(QArc view, int color) {
        view.setColor(color);
    }

    @ReactProp(name = "width")
    public void setWidth(QArc view, int width) {
        view.setWidth(width);
    }
}
