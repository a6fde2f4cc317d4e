/*
 * Makes a polygon view for the platform in use and passes the outline points, outline and fill
 * colours, and outline width straight to it.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.overlay;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.polygon.AmapPolygon;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.polygon.BaiduPolygon;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.polygon.GooglePolygon;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.polygon.QPolygon;

import platform.MapPlatformManager;

/** A polygon of the map view, for the map platform in use. */
public class MapPolygonManager extends SimpleViewManager<QPolygon> {
    @Override
    public String getName() {
        return "QuecRNMapPolygon";
    }

    @Override
    protected QPolygon createViewInstance(ThemedReactContext context) {
        // 1 is Baidu, 2 is Google, and any other code is AMap; the choice is fixed when the view
        // is made.
        switch (MapPlatformManager.getInstance().getPlatform()) {
            case 1:
                return new BaiduPolygon(context);
            case 2:
                return new GooglePolygon(context);
            default:
                return new AmapPolygon(context);
        }
    }

    @ReactProp(name = "points")
    public void setPoints(QPolygon view, ReadableArray points) {
        // The raw array goes to the view, which reads each point entry.
        view.setPoints(points);
    }

    /**
     * With customType Color, the JS colour arrives as an Android ARGB int.
     */
    @ReactProp(name = "strokeColor", customType = "Color")
    public void setStrokeColor(QPolygon view, int color) {
        // strokeColor maps to setColor and strokeWidth to setLineWidth; fill has its own setter.
        view.setColor(color);
    }

    @ReactProp(name = "fillColor", customType = "Color")
    public void setFillColor(QPolygon view, int color) {
        view.setFillColor(color);
    }

    @ReactProp(name = "strokeWidth")
    public void setStrokeWidth(QPolygon view, int width) {
        view.setLineWidth(width);
    }
}
