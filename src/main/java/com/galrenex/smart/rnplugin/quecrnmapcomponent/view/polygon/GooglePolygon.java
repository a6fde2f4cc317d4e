/*
 * Draws a filled polygon on a Google map for a React Native view. Setters store their values in
 * fields and, once the polygon is attached, forward them to the live Polygon. addToMap builds the
 * options from the stored values, so anything set before attaching is applied at creation. Points
 * are used as given, with no coordinate conversion. remove() detaches the polygon and clears the
 * reference.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.polygon;

import android.content.Context;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

import overlay.MapAttachable;

public class GooglePolygon extends QPolygon implements MapAttachable<GoogleMap> {
    /**
     * Stays null until setPoints runs, so setPoints has to come before addToMap.
     */
    private List<LatLng> points;
    private int fillColor = 0xAAFFFF00;
    private int lineWidth = 5;
    /**
     * Written by setColor. Under this name it holds the same outline color that the other classes
     * keep in color.
     */
    private int strokeColor = 0xAA00FF00;
    private Polygon overlay;

    public GooglePolygon(Context context) {
        super(context);
    }

    public int getFillColor() {
        return fillColor;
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

    public int getStrokeColor() {
        return strokeColor;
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
        this.strokeColor = color;
        if (overlay != null) {
            overlay.setStrokeColor(this.strokeColor);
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
        // Builds a new list each call. For example, an array of two maps gives a two-point list,
        // and a live overlay is redrawn with exactly those points.
        List<LatLng> list = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            ReadableMap map = points.getMap(i);
            list.add(new LatLng(map.getDouble("latitude"), map.getDouble("longitude")));
        }
        this.points = list;
        if (overlay != null) {
            overlay.setPoints(this.points);
        }
    }

    @Override
    public void addToMap(GoogleMap map) {
        // The options are a local variable, since only the returned Polygon is needed for later
        // updates.
        PolygonOptions polygonOptions = new PolygonOptions()
                .addAll(getPoints())
                .strokeColor(getStrokeColor())
                .strokeWidth(getLineWidth())
                .fillColor(getFillColor());
        overlay = map.addPolygon(polygonOptions);
    }
}
