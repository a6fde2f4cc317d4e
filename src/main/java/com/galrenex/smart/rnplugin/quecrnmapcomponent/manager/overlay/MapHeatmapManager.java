/*
 * Makes a heat map view for the platform in use and hands each prop to it unparsed. The points,
 * gradient colours and start points arrive as React maps and arrays, and the view reads them.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.overlay;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.heatmap.AmapHeatmapView;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.heatmap.BaiduHeatmapView;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.heatmap.GoogleHeatmapView;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.heatmap.QHeatmapView;

import platform.MapPlatformManager;

/** A heat map of the map view, for the map platform in use. */
public class MapHeatmapManager extends SimpleViewManager<QHeatmapView> {
    @Override
    public String getName() {
        return "QuecRNMapHeatmap";
    }

    @Override
    protected QHeatmapView createViewInstance(ThemedReactContext context) {
        // 1 is Baidu, 2 is Google, and any other code is AMap; the class is fixed when the view is
        // made.
        switch (MapPlatformManager.getInstance().getPlatform()) {
            case 1:
                return new BaiduHeatmapView(context);
            case 2:
                return new GoogleHeatmapView(context);
            default:
                return new AmapHeatmapView(context);
        }
    }

    @ReactProp(name = "pointsInfo")
    public void setPointsInfo(QHeatmapView view, ReadableMap pointsInfo) {
        // Passed as the raw ReadableMap; its keys are read by the view, not here.
        view.setPointsInfo(pointsInfo);
    }

    @ReactProp(name = "radius")
    public void setRadius(QHeatmapView view, int radius) {
        view.setRadius(radius);
    }

    @ReactProp(name = "opacity")
    public void setOpacity(QHeatmapView view, float opacity) {
        // The float is passed as sent from JS and is not clamped here.
        view.setOpacity(opacity);
    }

    @ReactProp(name = "gradientColors")
    public void setGradientColors(QHeatmapView view, ReadableArray colors) {
        view.setGradientColors(colors);
    }

    @ReactProp(name = "gradientStartPoints")
    public void setGradientStartPoints(QHeatmapView view, ReadableArray startPoints) {
        // Colours and start points come as separate props, so pairing them is up to the view.
        view.setGradientStartPoints(startPoints);
    }
}
