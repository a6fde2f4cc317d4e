package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.arc;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;

/**
 * Platform-neutral arc view (through three points). Each map platform's subclass applies these
 * setters to its own overlay.
 */
public abstract class QArc extends View {
    public QArc(Context context) {
        super(context);
    }

    public abstract void setColor(int color);

    public abstract void setPoints(ReadableArray points);

    public abstract void setWidth(int width);
}
