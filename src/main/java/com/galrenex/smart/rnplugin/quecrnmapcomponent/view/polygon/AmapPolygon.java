/*
 * Draws a filled polygon on an AMap map for a React Native view. The style and point fields can be
 * set before the polygon exists, and addToMap builds the native polygon from them. Once it is
 * attached, each setter also pushes its change to the live overlay. Incoming points pass through
 * the coordinate converter with the configured coordinate type before they are used. remove()
 * detaches the overlay and clears the reference, so later setters only update the fields.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.polygon;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.module.MapConfig;

import java.util.ArrayList;
import java.util.List;

import overlay.MapAttachable;

public class AmapPolygon extends QPolygon implements MapAttachable<AMap> {
    /**
     * Stays null until setPoints runs, so setPoints has to come before addToMap, which reads it.
     */
    private List<LatLng> points;
    /**
     * Packed ARGB color int; the 0xAA top byte makes this default, and the stroke default below,
     * about 67% opaque (170 of 255).
     */
    private int fillColor = 0xAAFFFF00;
    private int lineWidth = 5;
    private int color = 0xAA00FF00;
    private Polygon overlay;
    private PolygonOptions polygonOptions;

    public AmapPolygon(Context context) {
        super(context);
    }

    public int getColor() {
        return color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * Returns null before addToMap and again after remove.
     */
    public Object getOverlayView() {
        return overlay;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    public void remove() {
        // The null check lets remove be called twice, or before attaching, without effect.
        if (overlay != null) {
            overlay.remove();
            overlay = null;
        }
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        if (overlay != null) {
            overlay.setStrokeColor(this.color);
        }
    }

    @Override
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        if (overlay != null) {
            overlay.setFillColor(this.fillColor);
        }
    }

    @Override
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        if (overlay != null) {
            overlay.setStrokeWidth(this.lineWidth);
        }
    }

    @Override
    public void setPoints(ReadableArray points) {
        List<LatLng> list = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            ReadableMap map = points.getMap(i);
            // Each point goes through the converter with the type from MapConfig, and the AMap
            // LatLng it returns is what gets stored. The Baidu and Google classes use the raw
            // values instead.
            coords.CoordinateConverter converter = new coords.CoordinateConverter(
                    map.getDouble("latitude"),
                    map.getDouble("longitude"),
                    MapConfig.getCoordinateType());
            list.add(converter.getAmapLatLng());
        }
        // The whole list is replaced, not merged, so an empty array leaves the polygon with no
        // points.
        this.points = list;
        if (overlay != null) {
            overlay.setPoints(this.points);
        }
    }

    @Override
    public void addToMap(AMap map) {
        polygonOptions = new PolygonOptions()
                .addAll(getPoints())
                .fillColor(getFillColor())
                .strokeWidth(getLineWidth())
                .strokeColor(getColor());
        overlay = map.addPolygon(polygonOptions);
    }
}
