package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.heatmap;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * Platform-neutral heat map view. Each map platform's subclass applies these setters to its own
 * heat map overlay.
 */
public abstract class QHeatmapView extends View {
    public QHeatmapView(Context context) {
        super(context);
    }

    public abstract void setGradientColors(ReadableArray gradientColors);

    public abstract void setGradientStartPoints(ReadableArray gradientStartPoints);

    public abstract void setOpacity(float opacity);

    public abstract void setPointsInfo(ReadableMap pointsInfo);

    public abstract void setRadius(int radius);
}
