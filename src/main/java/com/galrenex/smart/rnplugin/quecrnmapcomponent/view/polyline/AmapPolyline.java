/*
 * Draws a line through a series of points on an AMap map for a React Native view, with an optional
 * dotted style. Width, color, dotted flag and points are kept in fields, and addToMap reads all of
 * them once to create the native polyline. After that, each setter also updates the live line.
 * Incoming points pass through the coordinate converter with the configured coordinate type, as in
 * the AMap polygon.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.polyline;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.module.MapConfig;

import java.util.ArrayList;
import java.util.List;

import overlay.MapAttachable;

public class AmapPolyline extends QPolyline implements MapAttachable<AMap> {
    /**
     * Stays null until setPoints runs, so setPoints has to come before addToMap.
     */
    private List<LatLng> points;
    /**
     * False by default, so the line draws solid unless setDottedLine(true) runs.
     */
    private boolean dottedLine;
    /**
     * Default width of 10, twice the polygons' default outline width of 5.
     */
    private int lineWidth = 10;
    private int color = 0xAAFF0000;
    private Polyline overlay;

    public AmapPolyline(Context context) {
        super(context);
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public int getColor() {
        return color;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * Returns null until addToMap and again after remove.
     */
    public Object getOverlayView() {
        return overlay;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    public void remove() {
        if (overlay != null) {
            overlay.remove();
            overlay = null;
        }
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        if (overlay != null) {
            overlay.setColor(this.color);
        }
    }

    public void setDottedLine(boolean dotted) {
        this.dottedLine = dotted;
        if (overlay != null) {
            overlay.setDottedLine(this.dottedLine);
        }
    }

    @Override
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        if (overlay != null) {
            overlay.setWidth(this.lineWidth);
        }
    }

    @Override
    public void setPoints(ReadableArray points) {
        List<LatLng> list = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            ReadableMap map = points.getMap(i);
            // Each point is converted with the MapConfig coordinate type, and the AMap LatLng
            // result is stored instead of the raw values.
            coords.CoordinateConverter converter = new coords.CoordinateConverter(
                    map.getDouble("latitude"),
                    map.getDouble("longitude"),
                    MapConfig.getCoordinateType());
            list.add(converter.getAmapLatLng());
        }
        // Replaces the list wholesale; an empty array leaves the line with no points.
        this.points = list;
        if (overlay != null) {
            overlay.setPoints(this.points);
        }
    }

    @Override
    public void addToMap(AMap map) {
        // All four settings are read only at this call; later changes reach the line through the
        // setters.
        overlay = map.addPolyline(new PolylineOptions()
                .width(getLineWidth())
                .color(getColor())
                .setDottedLine(isDottedLine())
                .addAll(getPoints()));
    }
}
