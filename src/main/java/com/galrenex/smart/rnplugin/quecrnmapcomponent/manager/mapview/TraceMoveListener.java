/*
 * Carries the overlay, points, map, stroke color, line width and context of one trace playback.
 * AmapTraceOverlay installs it on the MovingPointOverlay, which reports the remaining distance to
 * move as the marker advances.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview;

import com.amap.api.maps.AMap;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.List;

class TraceMoveListener implements MovingPointOverlay.MoveListener {

    final AmapTraceOverlay overlay;
    /**
     * Raw list holding the same point list that AmapTraceOverlay is playing.
     */
    final List lists;
    final AMap aMap;
    final String strokeColor;
    final int lineWidth;
    final ThemedReactContext context;

    TraceMoveListener(AmapTraceOverlay overlay, List lists,
                      AMap aMap, String strokeColor, int lineWidth, ThemedReactContext context) {
        this.overlay = overlay;
        this.lists = lists;
        this.aMap = aMap;
        this.strokeColor = strokeColor;
        this.lineWidth = lineWidth;
        this.context = context;
    }

    @Override
    public void move(double distance) {
    }
}
