package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.polyline;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;

/**
 * Platform-neutral polyline view. Each map platform's subclass applies these setters to its own
 * overlay.
 */
public abstract class QPolyline extends View {
    public QPolyline(Context context) {
        super(context);
    }

    public abstract void setColor(int color);

    public abstract void setLineWidth(int lineWidth);

    public abstract void setPoints(ReadableArray points);
}
