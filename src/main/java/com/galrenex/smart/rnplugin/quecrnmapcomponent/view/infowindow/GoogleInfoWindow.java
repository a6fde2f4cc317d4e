/*
 * Adds nothing to QInfoWindow and only gives the Google platform its own type.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.infowindow;

import android.content.Context;

/**
 * Google map info window.
 */
public class GoogleInfoWindow extends QInfoWindow {
    public GoogleInfoWindow(Context context) {
        super(context);
    }
}
