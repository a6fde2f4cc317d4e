/*
 * Declares the circle setters that each map-specific subclass implements; because QCircle extends
 * View, instances are created with an Android Context.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.circle;

import android.content.Context;
import android.view.View;

public abstract class QCircle extends View {
    public QCircle(Context context) {
        super(context);
    }

    public abstract void setColor(int color);

    public abstract void setFillColor(int color);

    public abstract void setLineWidth(int width);

    public abstract void setRadius(int radius);

    public abstract void setCenter(double latitude, double longitude);
}
