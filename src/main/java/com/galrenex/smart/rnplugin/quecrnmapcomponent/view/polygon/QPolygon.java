package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.polygon;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;

/**
 * Platform-neutral polygon view. Each map platform's subclass applies these setters to its own
 * overlay.
 */
public abstract class QPolygon extends View {
    public QPolygon(Context context) {
        super(context);
    }

    public abstract void setColor(int color);

    public abstract void setFillColor(int fillColor);

    public abstract void setLineWidth(int lineWidth);

    public abstract void setPoints(ReadableArray points);
}
