package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.infowindow;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

/**
 * The React view a marker shows as its info window; its children are laid out by React Native.
 */
public class QInfoWindow extends ReactViewGroup {
    public QInfoWindow(Context context) {
        super(context);
    }
}
